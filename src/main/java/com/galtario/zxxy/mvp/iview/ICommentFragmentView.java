/*
 * View callback handed only the records list of a course comment response, not the whole response
 * object.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseCommentList;

import java.util.List;

public interface ICommentFragmentView extends IBaseView {

    void getCommentListSuccess(List<CourseCommentList.DataBean.RecordsBean> records);
}
