/*
 * Holds the user's coupons as three lists under data, one per group named in the class comment,
 * and all three share the CouponBean shape. Any of the three lists stays null when the reply omits
 * it, so each one needs its own check before use.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the user coupons: dsy usable, ysy used, ygq expired.
 */
public class CouponListBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<CouponBean> dsy;
        private List<CouponBean> ysy;
        private List<CouponBean> ygq;

        public List<CouponBean> getDsy() { return dsy; }
        public List<CouponBean> getYsy() { return ysy; }
        public List<CouponBean> getYgq() { return ygq; }

        /**
         * The int state field is kept even though the list that holds the coupon already tells its
         * group. The other fields match CouponListAdapterBean, which is what lets a bean be copied
         * across.
         */
        public static class CouponBean {
            private int id;
            private int couponId;
            private int userId;
            private int state;
            private double discount;
            private String timeLimit;
            private String createTime;

            public int getId() { return id; }
            public int getCouponId() { return couponId; }
            public int getUserId() { return userId; }
            public int getState() { return state; }
            public double getDiscount() { return discount; }
            public String getTimeLimit() { return timeLimit; }
            public String getCreateTime() { return createTime; }
        }
    }
}
