package com.galtario.zxxy.base;

import com.galtario.zxxy.mvp.RetrofitHelper;
import com.galtario.zxxy.mvp.RetrofitService;

/**
 * Base of every presenter. The hosting activity, fragment or dialog calls onCreate() right after
 * creating it and onStop() when it is destroyed.
 */
public class BasePresenter<V extends IBaseView> {

    protected V view;
    protected RetrofitService mRetrofitService;

    public BasePresenter(V view) {
        this.view = view;
        // Every presenter shares the single RetrofitService. Creating the first one builds it,
        // which needs MyApp.onCreate to have run.
        mRetrofitService = RetrofitHelper.getInstance().getServer();
    }

    public void onCreate() {
    }

    public void onStop() {
    }
}
