/*
 * Immutable triple of course name, id and score; getInstance and the public constructor build
 * identical objects.
 */
package com.galtario.zxxy.mvp.eventwrap;

public class PlayCourseIdWrap {

    public final String courseName;
    public final int courseId;
    public final int score;

    public static PlayCourseIdWrap getInstance(String courseName,int courseId,int score){

        return new PlayCourseIdWrap(courseName,courseId,score);
    }

    public PlayCourseIdWrap(String courseName,int courseId,int score) {
        this.courseName = courseName;
        this.courseId = courseId;
        this.score = score;
    }
}
