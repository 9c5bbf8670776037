/*
 * Holds the shopping cart reply: data wraps a records list with one row per cart entry. Each row
 * pairs its own id with the goods id, name, variant, image, two prices, type and quantity. Only
 * getters exist, so a list missing from the reply stays null.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the shopping cart.
 */
public class CommodityShopping {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() { return records; }

        /**
         * One cart row; shopType "1" sells at shopDiscount.
         */
        public static class RecordsBean {
            /**
             * This id names the cart row itself, while shopId points at the goods that the row
             * holds.
             */
            private int id;
            private int shopId;
            private String shopName;
            private String shopParent;
            private String shopChart;
            private double shopPrice;
            private double shopDiscount;
            /**
             * This is a String here, not an int as in the goods replies, so a test against "1"
             * needs equals rather than ==.
             */
            private String shopType;
            private int number;

            public int getId() { return id; }
            public int getShopId() { return shopId; }
            public String getShopName() { return shopName; }
            public String getShopParent() { return shopParent; }
            public String getShopChart() { return shopChart; }
            public double getShopPrice() { return shopPrice; }
            public double getShopDiscount() { return shopDiscount; }
            public String getShopType() { return shopType; }
            public int getNumber() { return number; }
        }
    }
}
