/*
 * View callbacks for the add screen: success, or failure with a message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IAskAddActivityView extends IBaseView {

    void success();

    void failed(String msg);
}
