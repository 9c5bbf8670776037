/*
 * Holds one reply listing the comments on a goods: code and message carry the outcome, and data
 * wraps a records list with one entry per comment. The class declares only getters, so any field
 * the reply leaves out keeps its Java default (0 or null). Code that calls getData().getRecords()
 * must therefore check for null at both steps.
 */
package com.galtario.zxxy.mvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the comments on one goods.
 */
public class CommodityComment {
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
         * One goods comment; imgs is a ";" separated url list, a is 1 when liked by the user.
         */
        public static class RecordsBean implements Serializable {
            /**
             * RecordsBean is Serializable, and every field here is an int or a String, so a whole
             * comment record can pass through Java serialization without a custom step.
             */
            private int id;
            private String nickname;
            private String headImg;
            private String updateTime;
            private String shopsubtitle;
            private String evaluateContent;
            /**
             * Several urls are joined by ";" in this one string; for example, "a.png;b.png" splits
             * into two image urls.
             */
            private String imgs;
            private String orders;
            private int a;

            public int getId() { return id; }
            public String getNickname() { return nickname; }
            public String getHeadImg() { return headImg; }
            public String getUpdateTime() { return updateTime; }
            public String getShopsubtitle() { return shopsubtitle; }
            public String getEvaluateContent() { return evaluateContent; }
            public String getImgs() { return imgs; }
            public String getOrders() { return orders; }
            public int getA() { return a; }
        }
    }
}
