/*
 * Account settings screen callback that receives the user's data bean to display.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.UserInfo;

public interface ISettingAccountActivityView extends IBaseView {
    void showUserInfo(UserInfo.DataBean dataBean);
}
