/*
 * Fetches the home banner data and passes only its new-course part to the view. getHomeBanner runs
 * on an IO thread, onNext keeps the response, and onCompleted forwards getCxCourse() on the main
 * thread. onCreate must run first to build the CompositeSubscription, and onStop cancels the
 * request if it is still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.mvp.iview.NewCourseActivityView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewCourseActivityPresenter extends BasePresenter<NewCourseActivityView> {
    private HomeBanner mHomeBanner;
    private CompositeSubscription mCompositeSubscription;
    public NewCourseActivityPresenter(NewCourseActivityView view) {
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

    /**
     * No token or arguments are sent. Everything in the banner response besides the cxCourse data
     * is ignored here.
     */
    public void getHomeBanner() {
        mCompositeSubscription.add(mRetrofitService.getHomeBanner()
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeBanner>() {
                    @Override
                    public void onCompleted() {
                        // The view is called only when the code is 200 and the course part is
                        // non-null; any other outcome, including onError, gives the view no
                        // callback.
                        if (mHomeBanner!=null&&mHomeBanner.getCode() == 200&&mHomeBanner.getData().getCxCourse()!=null) {
                            view.getNewCourseSuccess(mHomeBanner.getData().getCxCourse());

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HomeBanner homeBanner) {
                        mHomeBanner = homeBanner;
                    }
                }));
    }


}
