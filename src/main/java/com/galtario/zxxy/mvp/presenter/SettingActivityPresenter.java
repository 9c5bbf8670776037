/*
 * Backs the settings screen. It reports and clears the cache through DataCleanManager and loads
 * the VIP package list from the server. The cache methods run at once on the caller's thread and
 * tell the view directly. vipPackage stores the response in onNext and forwards it in onCompleted
 * only when the code is 200. Its onError is empty, so a failure leaves the view untold. onCreate
 * must run first, since it creates the CompositeSubscription.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.ISettingActivityView;
import com.galtario.zxxy.mvp.manager.DataCleanManager;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingActivityPresenter extends BasePresenter<ISettingActivityView> {

    private VipPackage mVipPackage;

    private CompositeSubscription mCompositeSubscription;

    public SettingActivityPresenter(ISettingActivityView view) {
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
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription.clear();
        }
    }

    public void getCacheSize() {
        // The size comes back as a String, which the view shows as it is.
        String cacheSize = DataCleanManager.getTotalCacheSize();
        view.showCacheSize(cacheSize);
    }

    public void clearCache() {
        DataCleanManager.clearAllCache();
        // The confirmation text is fixed and is sent right after clearAllCache returns.
        view.clearCacheState("缓存已清除");
    }

    public void vipPackage() {
        Subscription subscription = mRetrofitService.vipPackageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPackage>() {
                    @Override
                    public void onCompleted() {
                        if (mVipPackage != null &&
                                mVipPackage.getCode() == 200){
                            view.showVipPackage(mVipPackage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VipPackage vipPackage) {
                        mVipPackage = vipPackage;
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
