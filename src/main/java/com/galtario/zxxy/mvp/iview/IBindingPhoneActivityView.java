/*
 * View callbacks for binding a phone: the resulting UserInfo and the message sent with the code.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.UserInfo;

public interface IBindingPhoneActivityView extends IBaseView {
    void bindPhoneSuccess(UserInfo userInfo);

    void sendCodeSuccess(String message);
}
