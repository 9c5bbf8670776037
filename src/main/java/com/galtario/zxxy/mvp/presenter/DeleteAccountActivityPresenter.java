/*
 * Fetches the VIP package list and shows it on the view. The request takes no token, runs on the
 * IO scheduler, returns on the main thread, and is held in a CompositeSubscription made in
 * onCreate and cancelled in onStop.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.DeleteAccountActivityView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeleteAccountActivityPresenter extends BasePresenter<DeleteAccountActivityView> {

    private CompositeSubscription mCompositeSubscription;
    private VipPackage mVipPackage;

    public DeleteAccountActivityPresenter(DeleteAccountActivityView view){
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
     * Needs onCreate first. Only a code 200 reply is shown; other codes leave the view uncalled,
     * and errors are dropped without even a log.
     */
    public void vipPackage(){
        mCompositeSubscription.add(mRetrofitService.vipPackageList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<VipPackage>() {
            @Override
            public void onCompleted() {
                if(mVipPackage != null && mVipPackage.getCode() == 200){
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
        }));
    }
}
