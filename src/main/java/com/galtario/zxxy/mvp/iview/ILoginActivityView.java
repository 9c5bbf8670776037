/*
 * Login view callbacks: a code-sent message, UserInfo from password login and from code login
 * through separate hooks, VIP packages, and the noWeChat notice.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;

public interface ILoginActivityView extends IBaseView {

    void sendCodeSuccess(String message);

    void pwsLogin(UserInfo userInfo);

    void codeLogin(UserInfo userInfo);

    void showVipPackage(VipPackage vipPackage); //获取vip套餐列表

    void noWeChat();  //没有微信
}
