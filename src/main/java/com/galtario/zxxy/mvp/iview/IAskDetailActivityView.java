/*
 * View callbacks that deliver AskDetails, plus success or failure with a message for an action.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.AskDetails;

public interface IAskDetailActivityView extends IBaseView {

    void getAskDetails(AskDetails askDetails);

    void success();

    void failed(String msg);
}
