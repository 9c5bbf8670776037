/*
 * Holds a page of questions asked on one course. Here data wraps records, and each record gives
 * the asker's nickname and avatar, the question text and its time.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the questions on one course.
 */
public class CourseAskList {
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
            private String content;
            /**
             * The time is kept as the reply's String, not a parsed date, so any formatting or
             * ordering is left to the caller.
             */
            private String createTime;

            public int getId() { return id; }
            public String getNickname() { return nickname; }
            public String getHeadImg() { return headImg; }
            public String getContent() { return content; }
            public String getCreateTime() { return createTime; }
        }
    }
}
