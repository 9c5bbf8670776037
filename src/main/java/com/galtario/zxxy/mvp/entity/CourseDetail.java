/*
 * Holds everything the course detail page shows: name, score, collect and online values, the
 * texts, the teacher, a two-level chapter tree and the related courses. Each chapter holds
 * ChildrenBean entries, and each entry carries its own video url and isFree value. To reach
 * playable videos, a caller walks getCourseChapters() and then getChildren() on each chapter. Any
 * list or nested object absent from the reply stays null, so each level needs a check.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of one course detail.
 */
public class CourseDetail {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String courseName;
        private int score;
        /**
         * This is an int here, unlike the boolean collection of CommodityDetails, so it is tested
         * by comparing numbers.
         */
        private int collection;
        private int online;
        private String introduction;
        private String notes;
        private TeacherBean teacher;
        private List<CourseChaptersBean> courseChapters;
        private List<RelationCoursesBean> relationCourses;

        public String getCourseName() { return courseName; }
        public int getScore() { return score; }
        public int getCollection() { return collection; }
        public int getOnline() { return online; }
        public String getIntroduction() { return introduction; }
        public String getNotes() { return notes; }
        public TeacherBean getTeacher() { return teacher; }
        public List<CourseChaptersBean> getCourseChapters() { return courseChapters; }
        public List<RelationCoursesBean> getRelationCourses() { return relationCourses; }

        /**
         * The detail carries only the teacher's name and introduction.
         */
        public static class TeacherBean {
            private String teacherName;
            private String introduction;

            public String getTeacherName() { return teacherName; }
            public String getIntroduction() { return introduction; }
        }

        /**
         * One chapter with its videos; isFree 1 marks paid content.
         */
        public static class CourseChaptersBean {
            private String chapterName;
            /**
             * Each child repeats isFree, so a single video's value can differ from the value its
             * chapter holds.
             */
            private int isFree;
            private List<ChildrenBean> children;

            public String getChapterName() { return chapterName; }
            public int getIsFree() { return isFree; }
            public List<ChildrenBean> getChildren() { return children; }

            public static class ChildrenBean {
                private String chapterName;
                /**
                 * Only children carry a video url; the chapter level has none to play.
                 */
                private String videoUrl;
                private int isFree;

                public String getChapterName() { return chapterName; }
                public String getVideoUrl() { return videoUrl; }
                public int getIsFree() { return isFree; }
            }
        }

        public static class RelationCoursesBean {
            private int id;
            private String courseName;
            private String courseImg;

            public int getId() { return id; }
            public String getCourseName() { return courseName; }
            public String getCourseImg() { return courseImg; }
        }
    }
}
