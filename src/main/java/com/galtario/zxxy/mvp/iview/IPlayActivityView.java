/*
 * Play screen callbacks: they deliver the user's info, the detail data of a course, and whether
 * that course is collected.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseDetail;
import com.galtario.zxxy.mvp.entity.UserInfo;

public interface IPlayActivityView extends IBaseView {
    void showUserInfo(UserInfo mUserInfo);
    void getCourseDetailSuccess(CourseDetail.DataBean mCourseDetailBean);
    void getCourseIsCollection(boolean isOK);
}
