package com.galtario.zxxy.mvp.entity;

import java.util.List;

/**
 * Reply of the usual questions and answers.
 */
public class QAList {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public List<DataBean> getData() { return data; }

    /**
     * One question; show is the expanded state of its row.
     */
    public static class DataBean {
        private String question;
        private String answer;
        /**
         * show reads false unless the reply sets it. setShow is the only setter in this type, so
         * the expanded state is changed through it.
         */
        private boolean show;

        public String getQuestion() { return question; }
        public String getAnswer() { return answer; }
        public boolean isShow() { return show; }
        public void setShow(boolean show) { this.show = show; }
    }
}
