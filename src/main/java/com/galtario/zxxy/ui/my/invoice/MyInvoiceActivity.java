/*
 * Shows a title bar labelled with the my-invoice string over a recycler view that initView hides.
 * The data and listener hooks are empty, so no invoices are requested and the list stays hidden.
 */
package com.galtario.zxxy.ui.my.invoice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IInvoiceListActivityView;
import com.galtario.zxxy.mvp.presenter.InvoiceListActivityPresenter;
import com.galtario.zxxy.view.TitleBar;

public class MyInvoiceActivity extends BaseActivity<InvoiceListActivityPresenter> implements IInvoiceListActivityView {
    private TitleBar mTitle;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_recycler_view;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mRecyclerView = findViewById(R.id.recycler_view);
        // The list is hidden from the start, and nothing in this class makes it visible again.
        mRecyclerView.setVisibility(View.GONE);
        mTitle.setTitle(R.string.my_invoice);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected InvoiceListActivityPresenter createPresenter() {
        // The presenter gets this activity as its view.
        return new InvoiceListActivityPresenter(this);
    }
}
