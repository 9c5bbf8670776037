package com.galtario.zxxy.ui;

import android.os.Handler;
import android.view.KeyEvent;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatActivity;
import com.galtario.zxxy.utils.StatusBarUtil;

public class SplashActivity extends BaseCompatActivity {

    private final Handler mHandler = new Handler();

    /**
     * 得到布局Id
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        //透明状态栏
        StatusBarUtil.setTransparentForWindow(this);
        return R.layout.activity_splash;
    }

    /**
     * 逻辑处理
     */
    @Override
    protected void initData() {

    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        // The handler is tied to the main looper of the thread that creates it, so the jump runs
        // on the UI thread 2500 ms later, unless the splash has been destroyed before.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToActivityAndFinish(MainActivity.class);
            }
        }, 2500);
    }

    /**
     * 添加监听器
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All keys, Back included, are consumed, so the splash cannot be closed before the timed
        // jump.
        return false;
    }
}
