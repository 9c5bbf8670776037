/*
 * Shows a list of commodity history entries fetched through the presenter. initView builds an
 * empty list, its adapter and the RecyclerView, and initData asks the presenter for data only when
 * the user is logged in. The presenter answers through showCommodityHistory, which appends the
 * rows and redraws the list. Pull-to-refresh and load-more are both switched off, so the list is
 * filled only by that one request from initData.
 */
package com.galtario.zxxy.ui.my.history;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CommodityHistoryAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CommodityHistory;
import com.galtario.zxxy.mvp.iview.ICommodityHistoryFragmentView;
import com.galtario.zxxy.mvp.presenter.CommodityHistoryFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class CommodityHistoryFragment extends BaseFragment<CommodityHistoryFragmentPresenter> implements ICommodityHistoryFragmentView {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private List<CommodityHistory.DataBean> mDataBean;
    private CommodityHistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initView() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mDataBean = new ArrayList<>();
        // The cast holds because mDataBean was created as an ArrayList on the line above;
        // showCommodityHistory later fills this same field before notifying the adapter.
        adapter = new CommodityHistoryAdapter((ArrayList<CommodityHistory.DataBean>) mDataBean);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        // When not logged in, no request is made and the list stays empty.
        if (isLogin()) {
            mPresenter.getCommodityHistory();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected CommodityHistoryFragmentPresenter createPresenter() {
        return new CommodityHistoryFragmentPresenter(this);
    }

    @Override
    public void showCommodityHistory(CommodityHistory histoty) {
        // Rows are appended, never replaced, so a second response would add its items after the
        // first. addAll throws a NullPointerException if getData() returns null.
        mDataBean.addAll(histoty.getData());
        adapter.notifyDataSetChanged();
    }
}
