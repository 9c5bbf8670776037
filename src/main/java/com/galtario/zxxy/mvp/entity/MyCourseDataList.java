/*
 * Holds the reply that lists the user's courses. Unlike the paged replies, data is the list
 * itself, and each entry is a course id with its name and cover image.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the user's courses.
 */
public class MyCourseDataList {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private int id;
        private String courseName;
        private String courseImg;

        public int getId() { return id; }
        public String getCourseName() { return courseName; }
        public String getCourseImg() { return courseImg; }
    }
}
