/*
 * Immutable flag telling whether a course is collected, built only through getInstance because the
 * constructor is private.
 */
package com.galtario.zxxy.mvp.eventwrap;

public class CourseIsCollectionWrap {

    public final boolean isCollection; //是否收藏课程

    public static CourseIsCollectionWrap getInstance(boolean isCollection){

        return new CourseIsCollectionWrap(isCollection);
    }

    private CourseIsCollectionWrap(boolean isCollection) {
        this.isCollection = isCollection;
    }
}
