/*
 * Holds one page of courses. Here data wraps records, each with an id, a name, a cover image, a
 * teacher name, count, chapterNums and state.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of a course list page.
 */
public class CourseList {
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
            /**
             * These are the same fields as GoodCourseDataList records minus isFree. Because the
             * two are declared as separate classes, one record type cannot be handed where the
             * other is expected.
             */
            private int id;
            private String courseName;
            private String courseImg;
            private String teacherName;
            private int count;
            private int chapterNums;
            private int state;

            public int getId() { return id; }
            public String getCourseName() { return courseName; }
            public String getCourseImg() { return courseImg; }
            public String getTeacherName() { return teacherName; }
            public int getCount() { return count; }
            public int getChapterNums() { return chapterNums; }
            public int getState() { return state; }
        }
    }
}
