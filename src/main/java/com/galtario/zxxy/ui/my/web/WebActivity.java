/*
 * Shows a web page inside the app. initView prepares the WebView, initData sets the title and
 * loads the address from the launching intent, and onDestroy tears the WebView down before the
 * activity finishes.
 */
package com.galtario.zxxy.ui.my.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.WebActivityView;
import com.galtario.zxxy.view.TitleBar;

/**
 * Shows the page of the "url" extra under the "title" extra; it has no presenter.
 */
public class WebActivity extends BaseActivity<BasePresenter<WebActivityView>> implements WebActivityView {

    private TitleBar mTitleBar;
    private WebView mWebView;

    @Override
    protected BasePresenter<WebActivityView> createPresenter() {
        // No presenter is created, and nothing in this screen calls mPresenter.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays blank instead of loading null.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it does not outlive the activity.
        mWebView.destroy();
        super.onDestroy();
    }
}
