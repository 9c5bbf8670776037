/*
 * Lists the user's courses page by page, 15 per request, with pull-to-refresh and load-more. The
 * listeners set pageNum and ask the presenter for that page. The presenter answers through
 * handleMyCourseList or handleMyCourseListFailed. Both stop the spinners; handleMyCourseList then
 * builds a new adapter for page 1 or appends to the existing one. Tapping a row opens the player
 * with that course's id.
 */
package com.galtario.zxxy.ui.my;

import android.content.Intent;
import android.graphics.Color;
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
import com.galtario.zxxy.adapter.item.MyCourseAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.MyCourseDataList;
import com.galtario.zxxy.mvp.iview.MyCourseActivityView;
import com.galtario.zxxy.mvp.presenter.MyCourseActivityPresenter;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;

import es.dmoral.toasty.MyToast;

public class MyCourseActivity extends BaseActivity<MyCourseActivityPresenter> implements MyCourseActivityView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Sent to the presenter as text along with pageNum; string concatenation turns them into, for
     * example, "15" and "2".
     */
    private static final int pageSize = 15;
    /**
     * 1-based. While it is 1, the next response replaces the list instead of appending to it.
     */
    private int pageNum = 1;
    private MyCourseAdapter mAdapter;

    @Override
    protected MyCourseActivityPresenter createPresenter() {
        return new MyCourseActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_course;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Load-more fetches the pages after the first.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears an earlier no-more-data state so load-more works again after a refresh.
                mRefreshLayout.resetNoMoreData();
                mPresenter.getMyCourseList(pageSize + "", pageNum + "");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so the response handler sees the page that was asked
                // for, e.g. 2 after the first load.
                pageNum++;
                mPresenter.getMyCourseList(pageSize + "", pageNum + "");

            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // The return stops the list request from going out for a user who is not logged in.
            return;
        }
        mPresenter.getMyCourseList(pageSize + "", pageNum + "");
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void handleMyCourseList(MyCourseDataList courseList) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1, or having no adapter yet, builds a fresh adapter. This drops every row from
        // earlier pages after a refresh.
        if (pageNum != 1 && mAdapter != null) {
            mAdapter.addData(courseList.getData());
        } else {
            mAdapter = new MyCourseAdapter(courseList.getData());
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(mContext, PlayActivity.class);
                    intent.setAction(PlayActivity.ACTION);
                    // Reads the adapter's current data, so after appends each position still maps
                    // to the right course id.
                    intent.putExtra(PlayActivity.ID, mAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            });
        }
        // No-more-data is set only when the list is empty or a page comes back empty. A short
        // page, such as 7 of 15, still lets one more request go out, and that request then returns
        // 0 items.
        if (mAdapter.getItemCount() <= 0 || courseList.getData().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void handleMyCourseListFailed() {
        // A failed page is not counted, so the next load-more asks for it again.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // The check keeps the counter from dropping below 1 when the first page fails.
        if (pageNum > 1) {
            pageNum--;
        }
    }
}
