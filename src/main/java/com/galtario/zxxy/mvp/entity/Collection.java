/*
 * Gson shape of the collection reply: a code and a message, then data whose records list the
 * collected items. One RecordsBean type serves both goods and courses. The shop fields describe
 * goods and the course fields describe courses.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the collected goods or courses.
 */
public class Collection {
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
         * One collected item; commodityId is the goods or course id.
         */
        public static class RecordsBean {
            /**
             * One field holds the id for both kinds, so the id alone does not tell whether it
             * names goods or a course.
             */
            private int commodityId;
            private String shopname;
            private String shopchart;
            private String shopsubtitle;
            private String courseName;
            private String courseImg;
            private String typeAllName;

            public int getCommodityId() { return commodityId; }
            public String getShopname() { return shopname; }
            public String getShopchart() { return shopchart; }
            public String getShopsubtitle() { return shopsubtitle; }
            public String getCourseName() { return courseName; }
            public String getCourseImg() { return courseImg; }
            public String getTypeAllName() { return typeAllName; }
        }
    }
}
