/*
 * After-sales fragment callbacks: an order list, a failure signal for that list, and the
 * StringResult for handleDischargePetition.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.StringResult;

public interface InAfterSalesFragmentView extends IBaseView {

    void showOrderList(OrderList mOrderList);

    /**
     * The list request failed or was refused.
     */
    void getOrderListFailed();

    void handleDischargePetition(StringResult mResult);
}
