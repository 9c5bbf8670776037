/*
 * Filters the shared order list to status "1" with an empty evaluate value, making this the
 * awaiting-shipment tab.
 */
package com.galtario.zxxy.ui.my.order;

/**
 * 待发货
 */
public class WaitingDeliveryOrderFragment extends OrderFragment {
    @Override
    protected String getOrderStatus() {
        return "1";
    }

    @Override
    protected String getEvaluate() {
        return "";
    }
}
