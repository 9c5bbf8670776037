/*
 * Immutable holder pairing a course id with its chapter list and related-course list, both typed
 * by beans nested in CourseDetail.
 */
package com.galtario.zxxy.mvp.eventwrap;

import com.galtario.zxxy.mvp.entity.CourseDetail;

import java.util.List;

public class PlayCourseWrap {

    public final int courseId;
    public final List<CourseDetail.DataBean.CourseChaptersBean> courseChaptersBeans;
    public final List<CourseDetail.DataBean.RelationCoursesBean> relationCoursesBeans;

    public static PlayCourseWrap getInstance(int courseId, List<CourseDetail.DataBean.CourseChaptersBean> courseChaptersBeans,
                                             List<CourseDetail.DataBean.RelationCoursesBean> relationCoursesBeans){

        return new PlayCourseWrap(courseId,courseChaptersBeans,relationCoursesBeans);
    }

    public PlayCourseWrap(int courseId, List<CourseDetail.DataBean.CourseChaptersBean> courseChaptersBeans,
                          List<CourseDetail.DataBean.RelationCoursesBean> relationCoursesBeans) {
        this.courseId = courseId;
        // Both list references are stored as passed, not copied, and final fixes only the
        // reference, so later changes the caller makes to either list show through here.
        this.courseChaptersBeans = courseChaptersBeans;
        this.relationCoursesBeans = relationCoursesBeans;
    }
}
