/*
 * View callback that is handed a QAList in a single call.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.QAList;

public interface IFeedbackActivityView extends IBaseView {

    void showQAList(QAList dataList);
}
