/*
 * Shows a paged, pull-to-refresh list of messages fetched through the presenter 15 at a time.
 * initData loads page 1, a refresh resets to page 1, and load-more advances pageNum before each
 * request. handleMessage rebuilds the adapter for page 1 and appends otherwise, while
 * handleMessageFailed stops the animations and steps pageNum back. The listeners and replies share
 * pageNum, so it must hold the requested page when the answer comes.
 */
package com.galtario.zxxy.ui.message;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.MessageAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.InteractiveMessageBean;
import com.galtario.zxxy.mvp.iview.InteractiveMessageFragmentView;
import com.galtario.zxxy.mvp.presenter.InteractiveMessageFragmentPresenter;

public class InteractiveMessageFragment extends BaseFragment<InteractiveMessageFragmentPresenter>
        implements InteractiveMessageFragmentView {
    private static final int pageSize = 15;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MessageAdapter mAdapter;
    /**
     * Page index starting at 1, sent as text together with pageSize, for example "15" and "3" for
     * the third page.
     */
    private int pageNum = 1;

    @Override
    protected InteractiveMessageFragmentPresenter createPresenter() {
        return new InteractiveMessageFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reset makes the next reply take the rebuild branch. resetNoMoreData
                // re-enables load-more if an earlier reply had marked the end.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getMessage(pageSize + "", pageNum + "");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented first, so handleMessageFailed can undo exactly this step if the
                // request fails.
                pageNum++;
                mPresenter.getMessage(pageSize + "", pageNum + "");
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        mPresenter.getMessage(pageSize + "", pageNum + "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void handleMessage(InteractiveMessageBean interactiveMessageBean) {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // Page 1 or no adapter yet means a new MessageAdapter replaces the shown rows. Any later
        // page is appended to the existing data.
        if (pageNum == 1 | mAdapter == null) {
            mAdapter = new MessageAdapter(interactiveMessageBean.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.addData(interactiveMessageBean.getData().getRecords());
        }

        // Marks the end when nothing is listed at all or the latest page returned zero records.
        // After 15, 15 and then 0 records, the third load closes load-more with 30 rows shown.
        if (mAdapter.getData().size() <= 0 || interactiveMessageBean.getData().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void handleMessageFailed() {
        // A failed page is not counted, so the next load-more asks for it again.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
