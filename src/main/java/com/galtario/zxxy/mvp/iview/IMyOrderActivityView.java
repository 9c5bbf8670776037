/*
 * Order view callbacks in success and failure pairs: one pair for loading the list, one for
 * updating an order.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.OrderList;

public interface IMyOrderActivityView extends IBaseView {

    void showOrderList(OrderList dataList);

    void getOrderListFailed(String msg);

    void updateOrderSuccess(String message);

    void updateOrderFailed(String msg);
}
