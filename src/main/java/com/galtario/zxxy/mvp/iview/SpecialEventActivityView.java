/*
 * Special event screen callback that receives the SpecialEventDataList to display.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.SpecialEventDataList;

public interface SpecialEventActivityView extends IBaseView {
    void handleSpecialEvent(SpecialEventDataList specialEventDataList);
}
