/*
 * Supplies an empty string as both the status and the evaluate value for the shared order list
 * fragment, making this the all-orders tab.
 */
package com.galtario.zxxy.ui.my.order;

/**
 * 全部
 */
public class AllOrderFragment extends OrderFragment {
    @Override
    protected String getOrderStatus() {
        return "";
    }

    @Override
    protected String getEvaluate() {
        return "";
    }
}
