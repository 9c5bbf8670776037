/*
 * Holds a page of messages about courses or the platform. It has a status code, a message and data
 * wrapping a records list, where each record is a course name and image with the message text and
 * its update time.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the course or platform messages.
 */
public class TypeMessageBean {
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
            private String courseName;
            private String courseImg;
            private String textContent;
            /**
             * Kept as a string, as given in the reply, and not parsed into a date.
             */
            private String updateTime;

            public String getCourseName() { return courseName; }
            public String getCourseImg() { return courseImg; }
            public String getTextContent() { return textContent; }
            public String getUpdateTime() { return updateTime; }
        }
    }
}
