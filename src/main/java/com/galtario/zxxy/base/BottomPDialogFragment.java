package com.galtario.zxxy.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galtario.zxxy.utils.SPUtils;

/**
 * A bottom dialog with a presenter, created and started in onCreate and stopped in onDestroy.
 */
public abstract class BottomPDialogFragment<P extends BasePresenter<?>> extends BottomDialogFragment {

    protected P mPresenter;

    public BottomPDialogFragment() {
    }

    /**
     * @param height window height in pixels
     */
    public BottomPDialogFragment(int height) {
        // Only this constructor sets a fixed height. A fragment rebuilt by the system goes through
        // the no-argument constructor and gets WRAP_CONTENT.
        this.height = height;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate sets the no-title style first. The presenter then exists before
        // onCreateView runs the init hooks.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();

    /**
     * True when the "is_login" flag of the "USER" preferences is set.
     */
    protected boolean isLogin() {
        return SPUtils.getInstance("USER").getBoolean("is_login");
    }
}
