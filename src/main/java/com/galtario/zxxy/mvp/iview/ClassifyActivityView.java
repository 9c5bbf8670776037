/*
 * View callback that is handed a ClassifyDataList in one call.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.ClassifyDataList;

public interface ClassifyActivityView extends IBaseView {

    void getClassifyList(ClassifyDataList dataList);

}
