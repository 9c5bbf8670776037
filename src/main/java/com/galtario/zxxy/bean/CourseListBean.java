package com.galtario.zxxy.bean;

/**
 * One playlist row: type 1 is a chapter header, type 2 a playable video; isFree 1 marks paid content.
 */
public class CourseListBean {
    private int type;
    private String title;
    private String videoUrl;
    private int isFree;

    /**
     * Chapter headers use this constructor and leave videoUrl null.
     */
    public CourseListBean(int type, String title, int isFree) {
        this.type = type;
        this.title = title;
        this.isFree = isFree;
    }

    public CourseListBean(int type, String title, String videoUrl, int isFree) {
        this(type, title, isFree);
        this.videoUrl = videoUrl;
    }

    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getVideoUrl() { return videoUrl; }
    /**
     * Returns the int flag, not a boolean; the class comment gives its values.
     */
    public int isFree() { return isFree; }
}
