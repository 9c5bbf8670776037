/*
 * Pages through the user's saved commodities, 15 at a time, with pull-to-refresh and load-more.
 * The listeners set pageNum, then ask the presenter for that page. The presenter answers through
 * showCommodityCollection or showCommodityCollectionFailed, which stop the refresh or load
 * animations. The success callback either rebuilds or extends the list shown by the adapter.
 * Requests are sent only when the user is logged in.
 */
package com.galtario.zxxy.ui.my.collect;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CommodityCollectAdapter;
import com.galtario.zxxy.adapter.item.OnItemClickListener;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.Collection;
import com.galtario.zxxy.mvp.iview.ICommodityCollectFragmentView;
import com.galtario.zxxy.mvp.presenter.CommodityCollectFragmentPresenter;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CommodityCollectFragment extends BaseFragment<CommodityCollectFragmentPresenter> implements ICommodityCollectFragmentView {

    /**
     * Each request asks for 15 records. pageNum is 1-based and is the only paging state, shared by
     * the listeners and both callbacks.
     */
    private static final int pageSize = 15;
    private int pageNum = 1;
    private RecyclerView mRecyclerView;
    private CommodityCollectAdapter adapter;
    private List<Collection.DataBean.RecordsBean> mRecordsBeans;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected CommodityCollectFragmentPresenter createPresenter() {
        return new CommodityCollectFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecordsBeans = new ArrayList<>();
        // The adapter gets the same list that the callbacks later clear and append to before
        // calling notifyDataSetChanged.
        adapter = new CommodityCollectAdapter(mRecordsBeans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (isLogin()) {
            // The first argument is fixed at "0" here, while CourseCollectFragment passes "1". A
            // logged-out user gets no request, so the list stays empty.
            mPresenter.getCommodityCollection("0", String.valueOf(pageSize), pageNum + "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and clears the no-more-data flag, so load-more
                // works again after an earlier empty page.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                if (isLogin()) {
                    mPresenter.getCommodityCollection("0", String.valueOf(pageSize), pageNum + "");
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is advanced before the request. A failed request rolls it back, so the
                // next load-more asks for the same page.
                pageNum++;
                if (isLogin()) {
                    mPresenter.getCommodityCollection("0", String.valueOf(pageSize), pageNum + "");
                }
            }
        });

    }

    @Override
    public void showCommodityCollection(Collection collection) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // On page 1 the list is emptied first, so a refresh replaces the old records instead of
        // adding to them. The click listener is also set again each time.
        if (pageNum == 1 || adapter == null) {
            mRecordsBeans.clear();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    // The record is looked up by position at click time, so items added by later
                    // pages open correctly. The commodity id is sent under the key "KEY1".
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent.setAction("CommodityDetailsActivity");
                    intent.putExtra("KEY1", mRecordsBeans.get(position).getCommodityId());
                    getContext().startActivity(intent);
                }
            });
        }
        mRecordsBeans.addAll(collection.getData().getRecords());
        adapter.notifyDataSetChanged();
        // Only an empty page ends paging. For example, if page 3 returns no records, load-more
        // stays off until a refresh. A page shorter than 15 does not end it.
        if (collection.getData().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showCommodityCollectionFailed() {
        // A failed page is not counted, so the next load-more asks for it again.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // The guard keeps pageNum at 1 or above, so a failed first load stays on page 1. A failed
        // load-more from page 3 drops back to 2.
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
