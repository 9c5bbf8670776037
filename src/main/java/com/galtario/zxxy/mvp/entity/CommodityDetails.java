/*
 * Holds the reply for one goods detail page: code and message report the outcome, and data carries
 * the goods itself. Only getters exist, so a field missing from the reply reads as 0, false or
 * null.
 */
package com.galtario.zxxy.mvp.entity;

/**
 * Reply of one goods detail.
 */
public class CommodityDetails {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    /**
     * type 0 sells at falsePrice, any other type at falseDiscount; picture is a ";" separated url list.
     */
    public static class DataBean {
        private String name;
        private int type;
        /**
         * This is the price shown for type 0. With any other type, falseDiscount is shown instead;
         * for example, type 1 with falsePrice 99.0 and falseDiscount 79.0 shows 79.0.
         */
        private double falsePrice;
        private double falseDiscount;
        private String address;
        private boolean collection;
        private String details;
        private String picture;
        private String chart;

        public String getName() { return name; }
        public int getType() { return type; }
        public double getFalsePrice() { return falsePrice; }
        public double getFalseDiscount() { return falseDiscount; }
        public String getAddress() { return address; }
        public boolean isCollection() { return collection; }
        public String getDetails() { return details; }
        public String getPicture() { return picture; }
        public String getChart() { return chart; }
    }
}
