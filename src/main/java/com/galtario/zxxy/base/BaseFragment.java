package com.galtario.zxxy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galtario.zxxy.utils.SPUtils;

/**
 * Base of the fragments with a presenter. onCreate creates and starts the presenter, inflates
 * getLayoutId() into view and calls initView(), so the views exist when a subclass registers for
 * sticky events after super.onCreate. onCreateView then calls initData() and initListener() and
 * returns view. The presenter is stopped in onDestroy.
 */
public abstract class BaseFragment<P extends BasePresenter<?>> extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected View view;
    protected P mPresenter;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and started before the layout is inflated, so createPresenter
        // must not touch views.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
        // The throwaway FrameLayout lets the root's layout params be built without attaching it.
        // The same view object is returned by every later onCreateView.
        view = getLayoutInflater().inflate(getLayoutId(), new FrameLayout(requireContext()), false);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on each onCreateView call, while initView ran only once in onCreate.
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onDestroy();
    }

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
        startActivity(new Intent(mContext, clz));
    }

    /**
     * Starts the intent and finishes the hosting activity.
     */
    protected void jumpToActivityFinish(Intent intent) {
        startActivity(intent);
        // requireActivity throws once the fragment is no longer attached.
        requireActivity().finish();
    }
}
