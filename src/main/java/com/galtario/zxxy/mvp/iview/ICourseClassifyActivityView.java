/*
 * View callback handed only the records of a CourseList response, meaning the course entries
 * themselves.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseList;

import java.util.List;

public interface ICourseClassifyActivityView extends IBaseView {

    void getCourseListSuccess(List<CourseList.DataBean.RecordsBean> records);
}
