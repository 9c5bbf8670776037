/*
 * View callbacks that take loaded UserInfo, or an error message when loading it fails.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.UserInfo;

public interface IMyFragmentView extends IBaseView {

    void showUserInfo(UserInfo data);

    void getUserInfoError(String msg);
}
