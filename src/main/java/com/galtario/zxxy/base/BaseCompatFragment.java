/*
 * Holds the context from onAttach and the inflated root in view. Subclasses find their widgets
 * through view inside initView and start screens through jumpToActivity. All three init hooks run
 * inside onCreateView, before the view is returned.
 */
package com.galtario.zxxy.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the fragments without a presenter. onCreateView inflates getLayoutId() into view, then
 * calls initView(), initData() and initListener() in that order.
 */
public abstract class BaseCompatFragment extends Fragment {

    /**
     * Simple name of the concrete subclass, usable as a log tag.
     */
    protected final String TAG = getClass().getSimpleName();
    protected View view;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored for jumpToActivity; it is set before onCreateView, so the init hooks can already
        // use it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        initListener();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected void jumpToActivity(Class<?> clz) {
        startActivity(new Intent(mContext, clz));
    }
}
