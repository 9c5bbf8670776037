/*
 * Filters the shared order list to status "3" with evaluate "0", making this the awaiting-review
 * tab.
 */
package com.galtario.zxxy.ui.my.order;

/**
 * 待评价
 */
public class NoCommentOrderFragment extends OrderFragment {

    @Override
    protected String getOrderStatus() {
        return "3";
    }

    @Override
    protected String getEvaluate() {
        return "0";
    }
}
