/*
 * Payment dialog callbacks: WeChat pay info to launch with, a string result for ailiPay, or an
 * error message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.WeChatPayInfo;

public interface IPayDialogView extends IBaseView {

    void weChatPayInfo(WeChatPayInfo weChatPayInfo);

    void ailiPay(StringResult stringResult);

    void payError(String msg);
}
