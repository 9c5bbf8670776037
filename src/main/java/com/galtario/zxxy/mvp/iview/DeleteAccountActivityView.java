/*
 * View for account deletion, with a single callback that takes a VipPackage.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.VipPackage;

public interface DeleteAccountActivityView extends IBaseView {

    void showVipPackage(VipPackage vipPackage); //获取vip套餐
}
