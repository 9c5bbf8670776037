/*
 * Holds one coupon in the shape a list row is built from. Setters fill every field one by one, but
 * only id, discount and timeLimit can be read back through getters.
 */
package com.galtario.zxxy.mvp.entity;

/**
 * One coupon row of the coupon lists.
 */
public class CouponListAdapterBean {
    /**
     * These are the same seven fields as CouponListBean's CouponBean, so a CouponBean maps onto
     * this class field by field through the setters.
     */
    private int id;
    private int couponId;
    private int userId;
    private int state;
    private double discount;
    private String timeLimit;
    private String createTime;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setCouponId(int couponId) { this.couponId = couponId; }
    public void setUserId(int userId) { this.userId = userId; }
    public void setState(int state) { this.state = state; }
    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }
    public String getTimeLimit() { return timeLimit; }
    public void setTimeLimit(String timeLimit) { this.timeLimit = timeLimit; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
