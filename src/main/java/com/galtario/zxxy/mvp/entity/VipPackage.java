/*
 * Holds the reply behind the VIP page. It has a status code and message, and data with four lists:
 * fixed HTML texts told apart by type, the packages on sale, the VIP courses and the privileges.
 * Each list element is a read-only holder.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the VIP packages, VIP courses, privileges and fixed texts.
 */
public class VipPackage {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private List<FixTextsBean> fixTexts;
        private List<VipPackagesBean> vipPackages;
        private List<VipCoursesBean> vipCourses;
        private List<VipPrivilegesBean> vipPrivileges;

        public List<FixTextsBean> getFixTexts() { return fixTexts; }
        public List<VipPackagesBean> getVipPackages() { return vipPackages; }
        public List<VipCoursesBean> getVipCourses() { return vipCourses; }
        public List<VipPrivilegesBean> getVipPrivileges() { return vipPrivileges; }

        /**
         * One HTML text, told apart by type.
         */
        public static class FixTextsBean {
            /**
             * Tells the texts apart. The values are not named here, so match them with the ones
             * the reply sends.
             */
            private int type;
            private String content;

            public int getType() { return type; }
            public String getContent() { return content; }
        }

        /**
         * One package; month 0 is the lifetime package, discount is in tenths.
         */
        public static class VipPackagesBean {
            /**
             * With the discount in tenths, an originalCost of 100 and a discount of 8 give 100 × 8
             * / 10 = 80. Nothing in this class computes the price.
             */
            private int id;
            /**
             * A month of 0 marks the lifetime package, so any code that turns months into a length
             * must check for 0 first.
             */
            private int month;
            private double originalCost;
            private double discount;

            public int getId() { return id; }
            public int getMonth() { return month; }
            public double getOriginalCost() { return originalCost; }
            public double getDiscount() { return discount; }
        }

        public static class VipCoursesBean {
            private int id;
            private String courseName;
            private String courseImg;

            public int getId() { return id; }
            public String getCourseName() { return courseName; }
            public String getCourseImg() { return courseImg; }
        }

        public static class VipPrivilegesBean {
            private String privilegeName;
            private String privilegeImg;

            public String getPrivilegeName() { return privilegeName; }
            public String getPrivilegeImg() { return privilegeImg; }
        }
    }
}
