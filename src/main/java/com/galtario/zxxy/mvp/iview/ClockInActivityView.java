/*
 * View callbacks for clock-in: the result of signing in and the list of sign-in records.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.SignInListBean;
import com.galtario.zxxy.mvp.entity.StringResult;

public interface ClockInActivityView extends IBaseView {

    void handleSign(StringResult result);

    void handleSignInList(SignInListBean dataList);

}
