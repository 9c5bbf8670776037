/*
 * Shows messages of type "1" in a pull-to-refresh list, fetched through the presenter 15 at a
 * time. initData asks for page 1, a pull-down refresh restarts at page 1, and load-more raises
 * pageNum before asking again. The presenter answers with handleTypeMessage, which replaces the
 * list on page 1 and appends later pages, or with handleTypeMessageFailed. pageNum is shared by
 * the listeners and these replies, so it must name the requested page when a reply arrives.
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
import com.galtario.zxxy.mvp.iview.CourseMessageFragmentView;
import com.galtario.zxxy.mvp.presenter.CourseMessageFragmentPresenter;

public class CourseMessageFragment extends BaseFragment<CourseMessageFragmentPresenter>
        implements CourseMessageFragmentView {
    private static final int pageSize = 15;
    /**
     * Sent unchanged as the first argument of every request from this fragment.
     */
    private String messageType = "1";
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TypeMessageAdapter mAdapter;
    /**
     * Page index starting at 1. Like pageSize it goes out as text, so page 2 is sent as "2".
     */
    private int pageNum = 1;

    @Override
    protected CourseMessageFragmentPresenter createPresenter() {
        return new CourseMessageFragmentPresenter(this);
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
                // Going back to page 1 makes handleTypeMessage build a fresh adapter.
                // resetNoMoreData turns load-more back on after an earlier end-of-list.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getTypeMessage(messageType, pageSize + "", pageNum + "");

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so the reply handler and the failure rollback both see
                // the page that was asked for.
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
        // On page 1, or before any adapter exists, a new adapter replaces whatever the list
        // showed, which is how a refresh drops old rows.
        if (pageNum == 1 | mAdapter == null) {
            mAdapter = new TypeMessageAdapter(typeMessageBean.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.addData(typeMessageBean.getData().getRecords());
        }

        // Load-more ends when the whole list is empty or this page had no records. A short page,
        // say 7 of 15, does not end it, so one more request is made and returns nothing.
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
