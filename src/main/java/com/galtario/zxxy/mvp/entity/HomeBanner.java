/*
 * Holds the home page reply, whose data gathers banners, course types, two course lists and an
 * online count. BannersBean splits the banners into three lists. Banner1Bean and Banner2Bean are
 * empty subclasses of Banner0Bean, and TodayHotCourseBean is an empty subclass of CxCourseBean, so
 * code written against the parent type reads every list of that family. Of the nested types, only
 * CourseTypesBean is Serializable, so only a course type can be passed whole through Java
 * serialization.
 */
package com.galtario.zxxy.mvp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the home page: banners, course types, new and hot courses, online count.
 */
public class HomeBanner {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * This is a single object, not a list, and each of its three banner lists needs its own
         * null check.
         */
        private BannersBean banners;
        private List<CourseTypesBean> courseTypes;
        private List<CxCourseBean> cxCourse;
        private List<TodayHotCourseBean> todayHotCourse;
        /**
         * This is a primitive int, so a count absent from the reply reads as 0 rather than null.
         */
        private int onlineNum;

        public BannersBean getBanners() { return banners; }
        public List<CourseTypesBean> getCourseTypes() { return courseTypes; }
        public List<CxCourseBean> getCxCourse() { return cxCourse; }
        public List<TodayHotCourseBean> getTodayHotCourse() { return todayHotCourse; }
        public int getOnlineNum() { return onlineNum; }

        /**
         * banner0 is the carousel, banner1 the activity dialog, banner2 the advertisement image.
         */
        public static class BannersBean {
            private List<Banner0Bean> banner0;
            private List<Banner1Bean> banner1;
            private List<Banner2Bean> banner2;

            public List<Banner0Bean> getBanner0() { return banner0; }
            public List<Banner1Bean> getBanner1() { return banner1; }
            public List<Banner2Bean> getBanner2() { return banner2; }

            /**
             * One carousel banner; skipType "0" VIP centre, "1" course courseId, "2" and "3" web page h5Url.
             */
            public static class Banner0Bean {
                private String imgUrl;
                /**
                 * This is a String, so matching the values in the class comment needs equals or a
                 * String switch rather than ==.
                 */
                private String skipType;
                /**
                 * This is an int, so when the reply omits it, it stays 0.
                 */
                private int courseId;
                private String h5Url;

                public String getImgUrl() { return imgUrl; }
                public String getSkipType() { return skipType; }
                public int getCourseId() { return courseId; }
                public String getH5Url() { return h5Url; }
            }

            /**
             * The once-a-day activity dialog banner.
             */
            public static class Banner1Bean extends Banner0Bean {
            }

            /**
             * The advertisement image banner.
             */
            public static class Banner2Bean extends Banner0Bean {
            }
        }

        public static class CourseTypesBean implements Serializable {
            private int id;
            private String typeName;
            private String typeImg;

            public int getId() { return id; }
            public String getTypeName() { return typeName; }
            public String getTypeImg() { return typeImg; }
        }

        /**
         * This is the base of TodayHotCourseBean, so a field added here shows up in both course
         * lists.
         */
        public static class CxCourseBean {
            private int id;
            private String courseName;
            private String courseImg;
            private String teacherName;
            private int count;
            private int chapterNums;
            private int state;
            private int isFree;

            public int getId() { return id; }
            public String getCourseName() { return courseName; }
            public String getCourseImg() { return courseImg; }
            public String getTeacherName() { return teacherName; }
            public int getCount() { return count; }
            public int getChapterNums() { return chapterNums; }
            public int getState() { return state; }
            public int getIsFree() { return isFree; }
        }

        /**
         * One of today's hot courses.
         */
        public static class TodayHotCourseBean extends CxCourseBean {
        }
    }
}
