package com.galtario.zxxy.mvp.entity;

/**
 * Reply telling whether the user collected a course.
 */
public class CourseIsCollect {
    private int code;
    private String message;
    /**
     * A missing data key leaves false, which reads as not collected.
     */
    private boolean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public boolean isData() { return data; }
}
