/*
 * Shows messages of type "0" in a pull-to-refresh list, fetched through the presenter 15 at a
 * time. initData requests page 1, a refresh returns to page 1, and load-more moves pageNum forward
 * before calling. handleTypeMessage creates the adapter for page 1 and appends later pages, and
 * handleTypeMessageFailed rolls pageNum back. The listeners and replies share pageNum, so it must
 * equal the requested page when the answer arrives.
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
import com.galtario.zxxy.adapter.item.TypeMessageAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.TypeMessageBean;
import com.galtario.zxxy.mvp.iview.PlatformMessageFragmentView;
import com.galtario.zxxy.mvp.presenter.PlatformMessageFragmentPresenter;

public class PlatformMessageFragment extends BaseFragment<PlatformMessageFragmentPresenter>
        implements PlatformMessageFragmentView {
    private static final int pageSize = 15;
    /**
     * Passed unchanged as the first argument of every request made here.
     */
    private String messageType = "0";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TypeMessageAdapter mAdapter;
    /**
     * Page index starting at 1, sent as a string, so page 4 goes out as "4" next to the page size
     * "15".
     */
    private int pageNum = 1;

    @Override
    protected PlatformMessageFragmentPresenter createPresenter() {
        return new PlatformMessageFragmentPresenter(this);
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
                // Starting over at page 1 routes the reply into the rebuild branch.
                // resetNoMoreData undoes an earlier finishLoadMoreWithNoMoreData so that load-more
                // works again.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getTypeMessage(messageType, pageSize + "", pageNum + "");

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the call, so a failed page can be decremented back and asked
                // for again.
                pageNum++;
                mPresenter.getTypeMessage(messageType, pageSize + "", pageNum + "");
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        mPresenter.getTypeMessage(messageType, pageSize + "", pageNum + "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void handleTypeMessage(TypeMessageBean typeMessageBean) {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // For page 1, or when no adapter exists yet, a new adapter replaces the current rows.
        // Otherwise the records are added after the existing ones.
        if (pageNum == 1 | mAdapter == null) {
            mAdapter = new TypeMessageAdapter(typeMessageBean.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.addData(typeMessageBean.getData().getRecords());
        }

        // End-of-list is declared only when no rows are listed at all or this page was empty. A
        // partial page such as 9 of 15 still allows one more load, which then comes back empty.
        if (mAdapter.getData().size() <= 0 || typeMessageBean.getData().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void handleTypeMessageFailed() {
        // A failed page is not counted, so the next load-more asks for it again.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
