/*
 * Carries one order in both directions. The outer class wraps the submit reply's status code,
 * message and a DataBean. The same DataBean is filled through its setters and sent as the body of
 * the submit and pay requests. DataBean is Serializable, so a filled order can be passed on whole,
 * while the outer reply class is not.
 */
package com.galtario.zxxy.mvp.entity;

import java.io.Serializable;

/**
 * Reply of a submitted order.
 */
public class OrderInfo {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    /**
     * An order: the body of the submit and pay requests, and the data of the submit reply.
     * orderType 0 is goods, 1 a VIP package.
     */
    public static class DataBean implements Serializable {
        /**
         * The order has setters only, so these fields are set before sending and are never read
         * back through this class. Unset int and double fields stay 0, and unset strings stay
         * null.
         */
        private int commodityId;
        private int number;
        private int orderType;
        private String parent;
        private String img;
        private String remarks;
        private double totalFee;
        private int userAddressId;
        /**
         * Held as a String, like couponUserId, not as an int like userAddressId, so this id is
         * passed in its text form.
         */
        private String shoppingCartId;
        private String couponUserId;
        private String deviceInfo;
        private String spbillCreateIp;

        public void setCommodityId(int commodityId) { this.commodityId = commodityId; }
        public void setNumber(int number) { this.number = number; }
        public void setOrderType(int orderType) { this.orderType = orderType; }
        public void setParent(String parent) { this.parent = parent; }
        public void setImg(String img) { this.img = img; }
        public void setRemarks(String remarks) { this.remarks = remarks; }
        public void setTotalFee(double totalFee) { this.totalFee = totalFee; }
        public void setUserAddressId(int userAddressId) { this.userAddressId = userAddressId; }
        public void setShoppingCartId(String shoppingCartId) { this.shoppingCartId = shoppingCartId; }
        public void setCouponUserId(String couponUserId) { this.couponUserId = couponUserId; }
        public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }
        public void setSpbillCreateIp(String spbillCreateIp) { this.spbillCreateIp = spbillCreateIp; }
    }
}
