/*
 * View callbacks for the call center: the feedback submission result and the user's info DataBean.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.UserInfo;

public interface CallCenterActivityView extends IBaseView {

    void handleOrderFeedback(StringResult result); //用户反馈意见

    void showUserInfo(UserInfo.DataBean dataBean);

}
