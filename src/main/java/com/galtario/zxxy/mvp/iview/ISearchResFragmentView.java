/*
 * Search result fragment callback that receives the matched course records, already unwrapped from
 * the CourseList response.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseList;

import java.util.List;

/**
 * V层接口
 */
public interface ISearchResFragmentView extends IBaseView {

    void getCourseListSuccess(List<CourseList.DataBean.RecordsBean> mList);
}
