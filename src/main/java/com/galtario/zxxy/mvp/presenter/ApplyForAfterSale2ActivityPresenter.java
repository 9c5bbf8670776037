/*
 * Drives the second step of an after-sale request. getReturnAddress fetches the address the goods
 * are returned to, and uploadAfterSale2 sends the logistics name, tracking number and phone for
 * the request id. Both calls run on the io scheduler and handle results on the main thread. Each
 * response is stored in its own field by onNext and judged in onCompleted: code 200 goes to a view
 * handler, any other code shows the server's message as an error toast. onCreate must run first,
 * because it creates the subscription container that onStop cancels.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.BooleanResult;
import com.galtario.zxxy.mvp.entity.PostUploadAfterSale2Bean;
import com.galtario.zxxy.mvp.entity.ReturnAddressBean;
import com.galtario.zxxy.mvp.iview.ApplyForAfterSale2ActivityView;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ApplyForAfterSale2ActivityPresenter extends BasePresenter<ApplyForAfterSale2ActivityView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the return-address response until onCompleted decides whether to pass it to the view.
     */
    private ReturnAddressBean mAddressBean;
    /**
     * Holds the upload response between onNext and onCompleted. It is separate from mAddressBean,
     * so the two requests do not overwrite each other.
     */
    private BooleanResult mBooleanResultBean;

    public ApplyForAfterSale2ActivityPresenter(ApplyForAfterSale2ActivityView view) {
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

    public void getReturnAddress() {
        Subscription subscription = mRetrofitService.getReturnAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnAddressBean>() {
                    @Override
                    public void onCompleted() {
                        // Code 200 hands the whole bean to the view. Any other code shows the
                        // message the server returned.
                        if (mAddressBean != null && mAddressBean.getCode() == 200){
                            view.handleReturnAddress(mAddressBean);
                        }else {
                            MyToast.errorBig(mAddressBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Transport or parse errors show a fixed failure toast instead of a server
                        // message.
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(ReturnAddressBean returnAddressBean) {
                        mAddressBean = returnAddressBean;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void uploadAfterSale2(String id, String endLogisticsName, String endNumber, String endUserPhone) {
        // The four values are copied into one request body. id identifies the after-sale request
        // being continued.
        PostUploadAfterSale2Bean postUploadAfterSale2Bean = new PostUploadAfterSale2Bean();
        postUploadAfterSale2Bean.setId(id);
        postUploadAfterSale2Bean.setEndLogisticsName(endLogisticsName);
        postUploadAfterSale2Bean.setEndNumber(endNumber);
        postUploadAfterSale2Bean.setEndUserPhone(endUserPhone);
        // The outgoing body is logged as JSON before sending.
        LogUtils.e(new Gson().toJson(postUploadAfterSale2Bean));
        Subscription subscription = mRetrofitService.uploadAfterSale2(postUploadAfterSale2Bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BooleanResult>() {
                    @Override
                    public void onCompleted() {
                        // The same rule applies as for the return address: only code 200 reaches
                        // handleUploadAfterSale2, and otherwise the server's message is shown.
                        if (mBooleanResultBean != null && mBooleanResultBean.getCode() == 200){
                            view.handleUploadAfterSale2(mBooleanResultBean);
                        }else {
                            MyToast.errorBig(mBooleanResultBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.e(e.getMessage());
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(BooleanResult booleanResult) {
                        mBooleanResultBean = booleanResult;
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
