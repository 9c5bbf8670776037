/*
 * Shows the newest courses in a vertical list with pull-to-refresh only; initView turns load-more
 * off. Courses are requested through the presenter's getHomeBanner call, and the course list is
 * handed back to getNewCourseSuccess. That method closes the indicators and either builds a new
 * adapter or appends rows, choosing by pageNum the same way the paged lists do. Tapping a row
 * opens PlayActivity with that course's id.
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
import com.galtario.zxxy.adapter.item.NewCourseAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.mvp.iview.NewCourseActivityView;
import com.galtario.zxxy.mvp.presenter.NewCourseActivityPresenter;
import com.galtario.zxxy.ui.play.PlayActivity;

import java.util.List;

/**
 * 最新课程
 */
public class NewCourseActivity extends BaseActivity<NewCourseActivityPresenter> implements NewCourseActivityView {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewCourseAdapter mAdapter;
	
    private static final int pageSize = 15;
    /**
     * The requests never carry this value. It is read only in getNewCourseSuccess to choose
     * between replacing and appending, and refresh puts it back to 1 so each refresh reply
     * rebuilds the list.
     */
    private int pageNum = 1;
	
    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_course;
    }
	
    @Override
    protected NewCourseActivityPresenter createPresenter() {
        return new NewCourseActivityPresenter(this);
    }
    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerView = findViewById(R.id.recycler_view);
		
        mRefreshLayout.setEnableLoadMore(false);//禁用上拉加载
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears any earlier end-of-list state before reloading.
                mRefreshLayout.resetNoMoreData();
                // Refresh sends the same request as the first load. Because pageNum is now 1, the
                // reply replaces the list.
                mPresenter.getHomeBanner();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum ++;
                mPresenter.getHomeBanner();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }
	
    @Override
    protected void initData() {
        mPresenter.getHomeBanner();
    }
	
    @Override
    protected void initListener() {
		
    }
	
    @Override
    public void getNewCourseSuccess(List<HomeBanner.DataBean.CxCourseBean> cxCourseBeans) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
		
        // Appends only when the page is past the first and an adapter exists; otherwise the list
        // is rebuilt.
        if (pageNum != 1 && mAdapter != null) {
            mAdapter.addData(cxCourseBeans);
        } else {
            // A new adapter replaces the old list, so the click listener is attached again each
            // time.
            mAdapter = new NewCourseAdapter(cxCourseBeans);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(mContext, PlayActivity.class);
                    intent.setAction(PlayActivity.ACTION);
                    intent.putExtra(PlayActivity.ID, mAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            });
        }
		// An empty reply or an empty adapter marks that there is no more data.
		if (mAdapter.getItemCount() <= 0 || cxCourseBeans.size() <= 0){
			mRefreshLayout.finishLoadMoreWithNoMoreData();
		}
    }
}
