/*
 * Holds the course browse history as a flat list under data. Each entry has an id, a name, a cover
 * image, an introduction and a nested teacher object.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the course browse history.
 */
public class CourseSkimHistoryDataList {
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
        private String introduction;
        /**
         * The teacher comes as a nested object that holds only a name, so reading it takes
         * getTeacher().getTeacherName(). That call needs a null check when an entry has no
         * teacher.
         */
        private TeacherBean teacher;

        public int getId() { return id; }
        public String getCourseName() { return courseName; }
        public String getCourseImg() { return courseImg; }
        public String getIntroduction() { return introduction; }
        public TeacherBean getTeacher() { return teacher; }

        public static class TeacherBean {
            private String teacherName;

            public String getTeacherName() { return teacherName; }
        }
    }
}
