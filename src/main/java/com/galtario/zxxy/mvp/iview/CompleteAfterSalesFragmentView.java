/*
 * View callbacks for finished after-sale orders: the loaded order list, a failed load, and the
 * result of deleting an order.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.StringResult;

public interface CompleteAfterSalesFragmentView extends IBaseView {

    void showOrderList(OrderList orderList);

    /**
     * The list request failed or was refused.
     */
    void getOrderListFailed();

    void handleDeleteOrder(StringResult result);

}
