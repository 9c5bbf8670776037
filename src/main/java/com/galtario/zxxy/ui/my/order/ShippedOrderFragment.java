/*
 * Filters the shared order list to status "2" with an empty evaluate value, making this the
 * awaiting-receipt tab.
 */
package com.galtario.zxxy.ui.my.order;

/**
 * 待收货
 */
public class ShippedOrderFragment extends OrderFragment {
    @Override
    protected String getOrderStatus() {
        return "2";
    }

    @Override
    protected String getEvaluate() {
        return "";
    }
}
