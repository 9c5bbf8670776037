/*
 * Submits a merchant-settlement application with the saved login token and fetches VIP packages
 * for the same screen. Requests run on an IO thread and deliver on the main thread, and each
 * onNext keeps its item in a field that onCompleted or onError then reads. A settlement ends in
 * view.success on code 200, or in view.failed after a toast of the server message. onCreate must
 * run before a request to create the subscription container, and onStop cancels anything pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.IMerchantSettledActivityView;
import com.galtario.zxxy.mvp.post.Business;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MerchantSettledActivityPresenter extends BasePresenter<IMerchantSettledActivityView> {

    private CompositeSubscription mCompositeSubscription;
    private StringResult mStringResult;
    private VipPackage mVipPackage;
    public MerchantSettledActivityPresenter(IMerchantSettledActivityView view) {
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
     * Reads the token from the USER preferences at call time, the value written by
     * LoginActivityPresenter.saveUser.
     */
    public void merchantSettled(Business business){
        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(mRetrofitService.merchantSettled(token,business)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // When nothing was emitted, neither success nor failed is called.
                        if (mStringResult!=null){
                            if (mStringResult.getCode() == 200){
                                view.success();
                            }else {
                                MyToast.info(mStringResult.getMessage());
                                view.failed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The server message is toasted only if an item was stored before the
                        // error; failed is called either way.
                        if (mStringResult!=null){
                            MyToast.info(mStringResult.getMessage());
                        }
                        view.failed();
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult =stringResult;
                    }
                })
        );
    }


    /**
     * Same flow as LoginActivityPresenter.vipPackage: only a code-200 list reaches the view, and
     * other outcomes are silent.
     */
    public void vipPackage() {

        mCompositeSubscription.add(mRetrofitService.vipPackageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPackage>() {
                    @Override
                    public void onCompleted() {
                        if (mVipPackage!=null && mVipPackage.getCode() == 200){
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
                })
        );
    }
}
