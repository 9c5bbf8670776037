/*
 * Holds this month's clock-in reply: the current streak length and the list of dated clock-in
 * records.
 */
package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the clock-in records of this month.
 */
public class SignInListBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Length of the unbroken run of clock-in days, as given in the reply.
         */
        private int continueDays;
        private List<MonthRecordsBean> monthRecords;

        public int getContinueDays() { return continueDays; }
        public List<MonthRecordsBean> getMonthRecords() { return monthRecords; }

        public static class MonthRecordsBean {
            private int id;
            private int userId;
            /**
             * Date of one clock-in as a string; its format is whatever the reply holds.
             */
            private String signDate;

            public int getId() { return id; }
            public int getUserId() { return userId; }
            public String getSignDate() { return signDate; }
        }
    }
}
