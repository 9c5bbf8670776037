/*
 * Holds the reply that lists the user's comments on courses. It has a status code, a message and a
 * data object whose records carry one entry per comment, with the commenter, the comment text and
 * the course it was left on.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the user's course comments.
 */
public class MyCommentListBean {
    /**
     * Status code of the reply. Nothing in this class assigns it, so it reads 0 until a reply has
     * been mapped onto the object.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Stays null unless the reply carried a records array; getRecords returns it as is.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() { return records; }

        public static class RecordsBean {
            private int courseId;
            private String nickname;
            private String headImg;
            private String timeFormat;
            private String content;
            private String courseName;
            private String courseImg;
            private String teacherName;
            private int chapterNum;

            public int getCourseId() { return courseId; }
            public String getNickname() { return nickname; }
            public String getHeadImg() { return headImg; }
            public String getTimeFormat() { return timeFormat; }
            public String getContent() { return content; }
            public String getCourseName() { return courseName; }
            public String getCourseImg() { return courseImg; }
            public String getTeacherName() { return teacherName; }
            public int getChapterNum() { return chapterNum; }
        }
    }
}
