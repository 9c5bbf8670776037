/*
 * Holds one page of the user's orders. The outer reply has a status code and message, and its data
 * wraps the records list with one RecordsBean per order. Each record carries the trade number, the
 * status, the goods with price and count, the total, the address id, timestamps and the after-sale
 * fields, all read-only through getters.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of a page of the user's orders.
 */
public class OrderList {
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
         * One order; endExamine is the after-sale stage "0" to "5".
         */
        public static class RecordsBean {
            private int id;
            private String tradeNo;
            /**
             * Order status as an int. Its values come from the reply and are given no names here.
             */
            private int orderStatus;
            private int commodityId;
            private String shopName;
            private String parent;
            private String shopChart;
            private String typeAllName;
            /**
             * Unit price of the goods. totalFee is kept separately and is not derived here from
             * shopPrice times number.
             */
            private double shopPrice;
            private int number;
            private double totalFee;
            private int evaluate;
            private int userAddressId;
            private String createTime;
            private String updateTime;
            /**
             * The after-sale stage is held as a String, so compare it with "0" to "5" as text, not
             * as numbers.
             */
            private String endExamine;
            private String endRemarks;
            private String endReason;

            public int getId() { return id; }
            public String getTradeNo() { return tradeNo; }
            public int getOrderStatus() { return orderStatus; }
            public int getCommodityId() { return commodityId; }
            public String getShopName() { return shopName; }
            public String getParent() { return parent; }
            public String getShopChart() { return shopChart; }
            public String getTypeAllName() { return typeAllName; }
            public double getShopPrice() { return shopPrice; }
            public int getNumber() { return number; }
            public double getTotalFee() { return totalFee; }
            public int getEvaluate() { return evaluate; }
            public int getUserAddressId() { return userAddressId; }
            public String getCreateTime() { return createTime; }
            public String getUpdateTime() { return updateTime; }
            public String getEndExamine() { return endExamine; }
            public String getEndRemarks() { return endRemarks; }
            public String getEndReason() { return endReason; }
        }
    }
}
