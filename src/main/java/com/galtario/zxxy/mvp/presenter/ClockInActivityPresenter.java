/*
 * Drives the clock-in screen with two requests that each carry a token. getSignInList loads the
 * sign-in records and goSignIn submits a sign-in. Both read the token from the "USER" preferences,
 * run on the IO scheduler and report back on the main thread. In each, onNext caches the single
 * response and onCompleted hands it to the view. The two calls use separate cache fields, so one
 * call's result never overwrites the other's. onCreate must come before either call, and onStop
 * cancels whatever is pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.SignInListBean;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ClockInActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ClockInActivityPresenter extends BasePresenter<ClockInActivityView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Cache for the getSignInList response, read in that request's onCompleted.
     */
    private SignInListBean mSignListBean;
    /**
     * Cache for the goSignIn response, read in that request's onCompleted.
     */
    private StringResult mSignIn;

    public ClockInActivityPresenter(ClockInActivityView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void getSignInList() {
        // The token is read at call time, so the next request picks up a token saved after login.
        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(mRetrofitService.getSignInList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SignInListBean>() {
                    @Override
                    public void onCompleted() {
                        // The test is inverted: the error branch covers both a missing response
                        // and a non-200 code, so handleSignInList receives only code-200 data.
                        if ((null == mSignListBean) || (200 != mSignListBean.getCode())) {
                            MyToast.errorBig(null != mSignListBean ? mSignListBean.getMessage() : "获取失败");
                        } else {
                            view.handleSignInList(mSignListBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(SignInListBean signInListBean) {
                        mSignListBean = signInListBean;
                    }
                })
        );
    }

    public void goSignIn() {
        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(mRetrofitService.doSign(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // The code is not checked here. Any non-null result, whether success or
                        // failure, goes to handleSign, which must read the code itself.
                        if(null != mSignIn) {
                            view.handleSign(mSignIn);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On an error the view is never notified; only the fixed toast appears.
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mSignIn = stringResult;
                    }
                }));
    }
}
