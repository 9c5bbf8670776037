package com.galtario.zxxy.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galtario.zxxy.utils.SPUtils;

/**
 * Base of the activities without a presenter. onCreate sets the layout from getLayoutId(), then
 * calls initView(), initData() and initListener() in that order.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes first so that initView can look up views. Reordering the three
        // hooks changes what each one can rely on.
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * True when the "is_login" flag of the "USER" preferences is set.
     */
    protected boolean isLogin() {
        return SPUtils.getInstance("USER").getBoolean("is_login");
    }

    /**
     * finish() after startActivity takes this screen off the back stack.
     */
    protected void jumpToActivityAndFinish(Class<?> clz) {
        startActivity(new Intent(this, clz));
        finish();
    }
}
