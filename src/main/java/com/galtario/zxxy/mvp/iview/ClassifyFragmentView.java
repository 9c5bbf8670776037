/*
 * View callback that is handed the full AllClassifyDataList in one call.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.AllClassifyDataList;

public interface ClassifyFragmentView extends IBaseView {

    void handleAllClassify(AllClassifyDataList dataList);
}
