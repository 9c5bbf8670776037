/*
 * Holds the reply that lists the user's comments on goods. It has a status code, a message and a
 * data object whose records each carry the commenter, the comment text and the goods it concerns.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the user's goods comments.
 */
public class MyGoodsCommentListBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() { return records; }

        public static class RecordsBean {
            private int id;
            private String nickname;
            private String headImg;
            /**
             * The comment text. Here it is named evaluateContent, not content as in the course
             * comment records.
             */
            private String evaluateContent;
            private String shopname;
            /**
             * Kept as given in the reply; the same field name also appears on the orders in
             * OrderInfo and OrderList.
             */
            private String parent;
            private String shopchart;

            public int getId() { return id; }
            public String getNickname() { return nickname; }
            public String getHeadImg() { return headImg; }
            public String getEvaluateContent() { return evaluateContent; }
            public String getShopname() { return shopname; }
            public String getParent() { return parent; }
            public String getShopchart() { return shopchart; }
        }
    }
}
