/*
 * Callbacks for VIP packages and for a settle request's success or failure; the failure carries no
 * message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.VipPackage;

public interface IMerchantSettledActivityView extends IBaseView {
    void showVipPackage(VipPackage vipPackage); //获取vip套餐列表

    void success();

    void failed();
}
