/*
 * Callbacks through which the order feedback screen receives the user's info and their order list.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.UserInfo;

public interface IOrderFeedbackActivityView extends IBaseView {
    void showUserInfo(UserInfo mUserInfo);
    void showOrderList(OrderList mOrderList);
}
