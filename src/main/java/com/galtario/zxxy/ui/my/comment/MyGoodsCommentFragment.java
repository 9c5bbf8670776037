/*
 * Lists the signed-in user's goods comments in a paged vertical list with pull-to-refresh and
 * load-more, and opens the commodity details screen for a tapped row. initData loads page 1.
 * Refresh resets pageNum to 1, and load-more increments it before calling the presenter. The
 * presenter then calls handleMyGoodsCommentList or handleMyGoodsCommentListFailed. Both handlers
 * depend on pageNum: success uses it to decide whether to replace or extend the adapter, and
 * failure undoes the increment.
 */
package com.galtario.zxxy.ui.my.comment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.MyGoodsCommentAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.MyGoodsCommentListBean;
import com.galtario.zxxy.mvp.iview.MyGoodsCommentFragmentView;
import com.galtario.zxxy.mvp.presenter.MyGoodsCommentFragmentPresenter;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;

public class MyGoodsCommentFragment extends BaseFragment<MyGoodsCommentFragmentPresenter> implements MyGoodsCommentFragmentView {


    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyGoodsCommentAdapter mAdapter;
    /**
     * Sent with pageNum to the presenter as strings, so the first request carries "15" and "1".
     */
    private static final int pageSize = 15;
    /**
     * 1-based page of the latest request; only refresh sets it back to 1.
     */
    private int pageNum = 1;

    @Override
    protected MyGoodsCommentFragmentPresenter createPresenter() {
        return new MyGoodsCommentFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Without this reset, a previous empty page's no-more-data state would block
                // load-more after refreshing.
                mRefreshLayout.resetNoMoreData();
                mPresenter.getMyGoodsCommentList(pageSize + "", pageNum + "");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request and is restored if the request fails.
                pageNum++;
                mPresenter.getMyGoodsCommentList(pageSize + "", pageNum + "");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        mPresenter.getMyGoodsCommentList(pageSize + "", pageNum + "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void handleMyGoodsCommentList(MyGoodsCommentListBean bean) {
        // One handler serves the first load, refresh and load-more, so both loading states are
        // closed here.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1 builds a fresh adapter with a new click listener; any other page appends, unless
        // no adapter exists yet. For example, load-more at pageNum 3 adds its records after the 30
        // already shown.
        if (pageNum == 1 || mAdapter == null) {
            mAdapter = new MyGoodsCommentAdapter(bean.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    //商品详情
                    Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                    intent.setAction("CommodityDetailsActivity");
                    // Sends the row's own id under "KEY1", read from the adapter's full data so
                    // appended pages resolve to the right row.
                    intent.putExtra("KEY1", mAdapter.getData().get(position).getId());
                    getContext().startActivity(intent);
                }
            });
        } else {
            mAdapter.addData(bean.getData().getRecords());
        }
        // No more data is signalled when nothing is shown at all or this page was empty. A partial
        // page such as 4 records still allows another load-more.
        if (mAdapter.getItemCount() <= 0 || bean.getData().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void handleMyGoodsCommentListFailed() {
        // A failed page is not counted, so the next load-more asks for it again.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A failed first page leaves pageNum at 1; a failed page 3 returns it to 2.
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
