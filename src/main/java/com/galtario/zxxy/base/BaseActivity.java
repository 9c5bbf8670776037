package com.galtario.zxxy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtario.zxxy.utils.SPUtils;

/**
 * Base of the activities with a presenter. onCreate sets the layout from getLayoutId(), creates
 * the presenter (which may be null) and starts it, then calls initView(), initData() and
 * initListener(). The presenter is stopped in onDestroy.
 */
public abstract class BaseActivity<P extends BasePresenter<?>> extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected P mPresenter;
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before setContentView and the init hooks, so subclasses may use it in
        // all of them.
        mContext = this;
        setContentView(getLayoutId());
        // Created after setContentView, so createPresenter may look up views. Started before
        // initView, so every init hook can call it.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy while the activity is still whole. A null presenter is
        // skipped, as in onCreate.
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onDestroy();
    }

    /**
     * May return null for a screen without a presenter; every use of mPresenter in this class
     * checks for that.
     */
    protected abstract P createPresenter();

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

    protected void jumpToActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    protected void jumpToActivity(Intent intent) {
        startActivity(intent);
    }

    protected void jumpToActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Screen height in pixels.
     */
    protected int getHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Replaces whatever fragment the container holds with the given one.
     */
    protected void changeFragment(int containerId, Fragment fragment) {
        // commit() runs later, not at once. Calling it after onSaveInstanceState throws
        // IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    protected void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected void openKeyboard(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }
}
