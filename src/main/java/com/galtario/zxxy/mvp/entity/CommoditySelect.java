package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the variants of one goods.
 */
public class CommoditySelect {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    /**
     * One variant; parent is its name, type 0 sells at price, else at discount.
     */
    public static class DataBean {
        private int id;
        private String parent;
        private int type;
        /**
         * These are named price and discount, not falsePrice and falseDiscount as on the goods,
         * and are held per variant.
         */
        private double price;
        private double discount;
        private String img;
        /**
         * stock reads 0 both when nothing is left and when the key is absent, so the two cannot be
         * told apart here.
         */
        private int stock;

        public int getId() { return id; }
        public String getParent() { return parent; }
        public int getType() { return type; }
        public double getPrice() { return price; }
        public double getDiscount() { return discount; }
        public String getImg() { return img; }
        public int getStock() { return stock; }
    }
}
