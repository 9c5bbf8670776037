/*
 * View callback that is handed a CourseAskList once loading it succeeds.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseAskList;

public interface IAskFragmentView extends IBaseView {

    void getCourseAskListSuccess(CourseAskList data);
}
