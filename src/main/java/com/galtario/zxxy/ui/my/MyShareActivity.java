/*
 * Sets up the user's share list screen: a white status bar with dark icons, a vertical list, and a
 * refresh layout whose listeners only move the page counter. initData checks login; without one it
 * shows a toast, opens the login screen and closes this one. No presenter request is made anywhere
 * in this class.
 */
package com.galtario.zxxy.ui.my;

import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.MyShareActivityView;
import com.galtario.zxxy.mvp.presenter.MyShareActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;

import es.dmoral.toasty.MyToast;

public class MyShareActivity extends BaseActivity<MyShareActivityPresenter> implements MyShareActivityView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private static final int pageSize = 15;
    /**
     * 1-based page counter; refresh sets it back to 1 and each load-more adds one.
     */
    private int pageNum = 1;

    @Override
    protected MyShareActivityPresenter createPresenter() {
        return new MyShareActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_share;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears a no-more-data state so load-more can fire again after a refresh.
                mRefreshLayout.resetNoMoreData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
            }
        });

        // A vertical, non-reversed linear layout shows rows top to bottom.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

    }

    @Override
    protected void initData() {
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void initListener() {
    }
}
