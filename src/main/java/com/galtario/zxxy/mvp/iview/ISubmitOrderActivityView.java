/*
 * Order submission screen callbacks: the created order's data, a failure signal without details,
 * and the user's default address.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.DefaultAddress;
import com.galtario.zxxy.mvp.entity.OrderInfo;

public interface ISubmitOrderActivityView extends IBaseView {
    void submitOrderSuccess(OrderInfo.DataBean dataBean);

    void submitOrderError();

    void getDefaultAddress(DefaultAddress.DataBean dataBean);
}
