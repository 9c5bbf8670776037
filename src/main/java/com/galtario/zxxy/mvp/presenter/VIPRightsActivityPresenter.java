/*
 * Loads the VIP package list for the rights screen and passes it to the view. vipPackage runs the
 * request on the IO scheduler and keeps the body from onNext in mVipPackage. On the main thread,
 * onCompleted hands that body to the view when its code is 200. onCreate must run before
 * vipPackage because it creates the subscription set, and onStop cancels any request still
 * pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.VIPRightsActivityView;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VIPRightsActivityPresenter extends BasePresenter<VIPRightsActivityView> {

    /**
     * Collects the request subscriptions so that onStop can cancel them at once; it is null before
     * onCreate.
     */
    private CompositeSubscription mCompositeSubscription;

    public VIPRightsActivityPresenter(VIPRightsActivityView view) {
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
     *  获取VIP页面列表
     */
    public void vipPackage() {
        mCompositeSubscription.add(
                mRetrofitService.vipPackageList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VipPackage>() {
                            @Override
                            public void onCompleted() {
                                // Only a 200 response reaches the view. Errors show a toast in
                                // onError below.
                                if (mVipPackage != null&&mVipPackage.getCode()==200) {
                                    view.showVipPackage(mVipPackage);
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Network and parsing failures end here, so the user sees a toast
                                // while the view itself gets no callback.
                                MyToast.errorBig("获取失败");
                            }

                            @Override
                            public void onNext(VipPackage vp) {
                                mVipPackage = vp;
                            }
                        })
        );
    }
    /**
     * Holds the latest response between onNext and onCompleted; each response overwrites it.
     */
    private VipPackage mVipPackage;
}
