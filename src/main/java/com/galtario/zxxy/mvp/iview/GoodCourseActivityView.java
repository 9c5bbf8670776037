/*
 * View callback that is handed a GoodCourseDataList in a single call.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.GoodCourseDataList;

public interface GoodCourseActivityView extends IBaseView {

    void handleGoodCourseList(GoodCourseDataList dataList);
}
