/*
 * View callbacks for sending a code, then success or failure with a message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IAuthenticationActivityView extends IBaseView {

    void sendCodeSuccess(String message);

    void success();

    void failed(String msg);
}
