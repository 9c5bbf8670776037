/*
 * View callback handed the course browsing history as one CourseSkimHistoryDataList.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CourseSkimHistoryDataList;

public interface CourseHistoryFragmentView extends IBaseView {

    void showCourseHistory(CourseSkimHistoryDataList dataList);
}
