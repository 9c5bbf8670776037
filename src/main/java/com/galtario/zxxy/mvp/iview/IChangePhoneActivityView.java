/*
 * View callbacks for a successful phone update and a sent verification code.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IChangePhoneActivityView extends IBaseView {

    void updatePhoneSuccess();

    void sendCodeSuccess(String message);
}
