/*
 * Holds the goods related to one goods as a list of entries, each with an id, a name and an image.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the goods related to one goods.
 */
public class CommodityRelated {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Both prices arrive side by side with type, so the caller reads type to pick which price
         * applies.
         */
        private int type;
        private double falsePrice;
        private double falseDiscount;
        private String chart;

        public int getId() { return id; }
        public String getName() { return name; }
        public int getType() { return type; }
        public double getFalsePrice() { return falsePrice; }
        public double getFalseDiscount() { return falseDiscount; }
        public String getChart() { return chart; }
    }
}
