/*
 * View callbacks for a successful password update and a sent verification code.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IChangePasswordActivityView extends IBaseView {
    void updatePasswordSuccess();

    void sendCodeSuccess(String message);
}
