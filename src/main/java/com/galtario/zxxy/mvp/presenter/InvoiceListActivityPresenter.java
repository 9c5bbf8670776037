/*
 * Connects an IInvoiceListActivityView to BasePresenter and adds no requests, fields or lifecycle
 * overrides.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.IInvoiceListActivityView;

public class InvoiceListActivityPresenter extends BasePresenter<IInvoiceListActivityView> {
    public InvoiceListActivityPresenter(IInvoiceListActivityView view) {
        super(view);
    }
}
