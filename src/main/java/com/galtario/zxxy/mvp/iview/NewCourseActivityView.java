/*
 * New course screen callback that receives the CxCourseBean list taken from a HomeBanner response.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.HomeBanner;

import java.util.List;

public interface NewCourseActivityView extends IBaseView {
    void getNewCourseSuccess(List<HomeBanner.DataBean.CxCourseBean> mCxCourse);
}
