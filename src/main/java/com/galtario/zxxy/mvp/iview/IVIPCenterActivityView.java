/*
 * VIP center callbacks: packages on offer, the user's data, a coupon list, and the result of
 * submitting an order, where a failure comes with no details.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;

public interface IVIPCenterActivityView extends IBaseView {
    void showVipPackage(VipPackage mResult);

    void showUserInfo(UserInfo.DataBean dataBean);

    void handleCouponList(CouponListBean.DataBean dataBean);

    void submitOrderSuccess(OrderInfo.DataBean dataBean);

    void submitOrderError();
}
