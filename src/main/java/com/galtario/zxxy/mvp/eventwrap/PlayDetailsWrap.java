/*
 * Immutable text details of one course (id, name, introduction, notes, teacher introduction),
 * built only through getInstance because the constructor is private.
 */
package com.galtario.zxxy.mvp.eventwrap;

public class PlayDetailsWrap {

    public final int courseId;
    public final String courseName;
    public final String introduction;
    public final String notes;
    public final String teacherIntroduction;

    /**
     * Argument order matches the fields; the last three are all Strings, so passing them in a
     * swapped order still compiles and goes unnoticed.
     */
    public static PlayDetailsWrap getInstance(int courseId, String courseName,
                                              String introduction, String notes,
                                              String teacherIntroduction){

        return new PlayDetailsWrap(courseId,courseName,introduction,notes,teacherIntroduction);
    }

    private PlayDetailsWrap(int courseId, String courseName,
                            String introduction, String notes,
                            String teacherIntroduction) {
        this.courseId = courseId;
        this.courseName = courseName;
        this.introduction = introduction;
        this.notes = notes;
        this.teacherIntroduction = teacherIntroduction;
    }
}
