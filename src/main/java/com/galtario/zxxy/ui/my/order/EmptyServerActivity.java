/*
 * Shows a placeholder screen whose only content is a title bar. The caller passes the title text
 * under the TITLE extra. initData reads that extra after initView has found the title bar, so the
 * bar exists when setTitle runs. The status bar is tinted white with dark icons before the layout
 * id is returned.
 */
package com.galtario.zxxy.ui.my.order;

import android.graphics.Color;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.EmptyServerActivityView;
import com.galtario.zxxy.mvp.presenter.EmptyServerActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.TitleBar;

/**
 * 空白页面，仅显示传入的标题
 */
public class EmptyServerActivity extends BaseActivity<EmptyServerActivityPresenter> implements EmptyServerActivityView {
    //标题
    public static final String TITLE = "title";
    private TitleBar mTitleBar;
    private String title = "";

    @Override
    protected EmptyServerActivityPresenter createPresenter() {
        return new EmptyServerActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_empty_server;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
    }

    @Override
    protected void initData() {
        // If the caller sets no TITLE extra, getStringExtra returns null and that null is what
        // reaches setTitle.
        title = getIntent().getStringExtra(TITLE);
        mTitleBar.setTitle(title);

    }

    @Override
    protected void initListener() {

    }
}
