/*
 * Holds the comments on one course. Here data wraps records of author name, avatar, text and time.
 * The record fields are named userName and userImg, whereas the question and message replies use
 * nickname and headImg, so the two record types cannot stand in for each other.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the comments on one course.
 */
public class CourseCommentList {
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
            private String userName;
            private String userImg;
            private String content;
            private String createTime;

            public String getUserName() { return userName; }
            public String getUserImg() { return userImg; }
            public String getContent() { return content; }
            public String getCreateTime() { return createTime; }
        }
    }
}
