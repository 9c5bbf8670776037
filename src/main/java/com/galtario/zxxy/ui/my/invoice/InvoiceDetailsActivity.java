/*
 * Opens the invoice-details layout, bound to an InvoiceDetailsActivityPresenter. The view-setup,
 * data and listener hooks are all empty, so nothing is loaded or wired here.
 */
package com.galtario.zxxy.ui.my.invoice;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IInvoiceDetailsActivityView;
import com.galtario.zxxy.mvp.presenter.InvoiceDetailsActivityPresenter;

public class InvoiceDetailsActivity extends BaseActivity<InvoiceDetailsActivityPresenter> implements IInvoiceDetailsActivityView {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice_details;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected InvoiceDetailsActivityPresenter createPresenter() {
        // The activity passes itself as the view that the presenter reports to.
        return new InvoiceDetailsActivityPresenter(this);
    }
}
