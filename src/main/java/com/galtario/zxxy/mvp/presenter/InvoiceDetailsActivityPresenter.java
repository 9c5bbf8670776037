/*
 * Ties an IInvoiceDetailsActivityView to the base presenter; all its behaviour comes from
 * BasePresenter, since nothing is added here.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.IInvoiceDetailsActivityView;

public class InvoiceDetailsActivityPresenter extends BasePresenter<IInvoiceDetailsActivityView> {
    public InvoiceDetailsActivityPresenter(IInvoiceDetailsActivityView view) {
        super(view);
    }
}
