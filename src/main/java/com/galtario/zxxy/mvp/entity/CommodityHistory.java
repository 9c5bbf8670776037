/*
 * Holds the goods browse history as code, message and a flat list of entries. Here data is the
 * list itself, with no records wrapper like the comment and cart replies have.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the goods browse history.
 */
public class CommodityHistory {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String name;
        private String subtitle;
        /**
         * Only one price is carried here, with no type or discount, so a history row has nothing
         * else to choose from.
         */
        private double falsePrice;
        private String chart;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getSubtitle() { return subtitle; }
        public double getFalsePrice() { return falsePrice; }
        public String getChart() { return chart; }
    }
}
