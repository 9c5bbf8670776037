/*
 * Shows the preferred-course list in a vertical RecyclerView with pull-to-refresh and load-more,
 * fetching pages through the presenter. Each request sends the page size and the current page
 * number as strings. The presenter answers through handleGoodCourseList, which closes the refresh
 * indicators and then either builds a new adapter or appends rows to the existing one. pageNum is
 * shared between the two listeners and the callback: the listeners set it before a request, and
 * the callback reads it to choose between replacing and appending. Tapping a row opens
 * PlayActivity with that course's id.
 */
package com.galtario.zxxy.ui.course;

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
import com.galtario.zxxy.adapter.item.GoodCourseAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.GoodCourseDataList;
import com.galtario.zxxy.mvp.iview.GoodCourseActivityView;
import com.galtario.zxxy.mvp.presenter.GoodCourseActivityPresenter;
import com.galtario.zxxy.ui.play.PlayActivity;

/**
 * 优选课程
 */
public class GoodCourseActivity extends BaseActivity<GoodCourseActivityPresenter> implements GoodCourseActivityView {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private GoodCourseAdapter mAdapter;
	
    /**
     * Fixed page size, sent as the string "15" on every request.
     */
    private static final int pageSize = 15;
    /**
     * One-based page index. Refresh sets it back to 1, load-more raises it before sending, and
     * handleGoodCourseList reads it to decide whether to replace or append.
     */
    private int pageNum = 1;
	
    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_course;
    }
	
    @Override
    protected GoodCourseActivityPresenter createPresenter() {
        return new GoodCourseActivityPresenter(this);
    }
	
    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerView = findViewById(R.id.recycler_view);
		
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page and the no-more-data flag before the request means the reply
                // rebuilds the adapter, and load-more works again after an earlier end of list.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getGoodCourseList(pageSize + "", pageNum + "");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request. After page 1, load-more asks for page 2, and the
                // callback then sees 2 and appends.
                pageNum ++;
                mPresenter.getGoodCourseList(pageSize + "", pageNum + "");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }
	
    @Override
    protected void initData() {
        // The first load runs with pageNum 1, so its reply takes the branch that creates the
        // adapter.
        mPresenter.getGoodCourseList(pageSize + "", pageNum + "");
    }
	
    @Override
    protected void initListener() {
		
    }
	
    @Override
    public void handleGoodCourseList(GoodCourseDataList dataList) {
        // Both indicators are closed without checking which gesture started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
		
        // Rows are appended only for a page after the first when an adapter already exists. Page
        // 1, or a later page that arrives before any adapter exists, builds a fresh adapter,
        // replaces the whole list and attaches the click listener again.
        if (pageNum != 1 && mAdapter != null) {
            mAdapter.addData(dataList.getData().getRecords());
        } else {
            mAdapter = new GoodCourseAdapter(dataList.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(mContext, PlayActivity.class);
                    intent.setAction(PlayActivity.ACTION);
                    // The id is read from the adapter's current data at the tapped position, so
                    // rows added by load-more resolve to their own course.
                    intent.putExtra(PlayActivity.ID, mAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            });
        }
        // The end of the list is declared only when the adapter is empty or the page just received
        // has zero records. A short page, for example 7 of 15, leaves load-more on, so one more
        // request is needed to find the end.
        if (mAdapter.getItemCount() <= 0 || dataList.getData().getRecords().size() <= 0){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
