/*
 * Shows the signed-in user's course comments in a paged vertical list with pull-to-refresh and
 * load-more, and opens the player for the course of a tapped row. initData asks the presenter for
 * page 1. Refresh resets pageNum to 1 and load-more advances it before each request. The presenter
 * answers through handleMyCourseCommentList or handleMyCourseCommentListFailed. pageNum is the
 * shared state: the success handler reads it to choose between rebuilding the list and appending
 * to it, and the failure handler steps it back.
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
import com.galtario.zxxy.adapter.item.MyCommentAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.MyCommentListBean;
import com.galtario.zxxy.mvp.iview.MyCourseCommentFragmentView;
import com.galtario.zxxy.mvp.presenter.MyCourseCommentFragmentPresenter;
import com.galtario.zxxy.ui.play.PlayActivity;

public class MyCourseCommentFragment extends BaseFragment<MyCourseCommentFragmentPresenter> implements MyCourseCommentFragmentView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyCommentAdapter mAdapter;
    /**
     * Both paging values go to the presenter as decimal strings, such as "15" and "1".
     */
    private static final int pageSize = 15;
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageNum = 1;

    @Override
    protected MyCourseCommentFragmentPresenter createPresenter() {
        return new MyCourseCommentFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears any earlier no-more-data state, which would otherwise keep load-more
                // disabled after the list is rebuilt from page 1.
                mRefreshLayout.resetNoMoreData();
                mPresenter.getMyCommentList(pageSize + "", pageNum + "");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is incremented before the request and rolled back if it fails.
                pageNum++;
                mPresenter.getMyCommentList(pageSize + "", pageNum + "");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        mPresenter.getMyCommentList(pageSize + "", pageNum + "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    public void handleMyCourseCommentList(MyCommentListBean bean) {
        // Both loaders are finished because this one handler answers the initial load, a refresh
        // and a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1, from the first load or a refresh, replaces the adapter and its click listener;
        // the null check covers a later page arriving before any adapter exists. For example,
        // after a refresh, pageNum 1 rebuilds the list, and a following load-more with pageNum 2
        // appends to it.
        if (pageNum == 1 || mAdapter == null) {
            mAdapter = new MyCommentAdapter(bean.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(getContext(), PlayActivity.class);
                    intent.setAction(PlayActivity.ACTION);
                    // position indexes the adapter's accumulated data across all appended pages,
                    // so the course id matches the tapped row.
                    intent.putExtra(PlayActivity.ID, mAdapter.getData().get(position).getCourseId());
                    getContext().startActivity(intent);
                }
            });
        } else {
            mAdapter.addData(bean.getData().getRecords());
        }
        // Load-more stops when the list is empty or this page returned no records. A short but
        // non-empty page, say 7 of 15, leaves load-more enabled.
        if (mAdapter.getItemCount() <= 0 || bean.getData().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void handleMyCourseCommentListFailed() {
        // A failed page is not counted, so the next load-more asks for it again.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // The guard keeps pageNum at 1 or above. For example, a load-more that moved 2 to 3 and
        // failed returns to 2.
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
