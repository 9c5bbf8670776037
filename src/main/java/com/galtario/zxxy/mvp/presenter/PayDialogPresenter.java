/*
 * Starts the two payment requests for the pay dialog and reports each outcome to IPayDialogView.
 * Each request sends its Retrofit call on the io scheduler and handles the callbacks on the main
 * thread. onNext keeps the emitted value in a field, and onCompleted then decides what the view
 * receives. Errors end in payError. The subscriptions are gathered in a CompositeSubscription that
 * onCreate creates and onStop cancels, so onCreate has to run before either request.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.WeChatPayInfo;
import com.galtario.zxxy.mvp.iview.IPayDialogView;
import com.galtario.zxxy.utils.SPUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayDialogPresenter extends BasePresenter<IPayDialogView> {

    /**
     * Holds the last response of ailiPay. onNext sets it and onCompleted reads it afterwards on
     * the main thread.
     */
    private StringResult mStringResult;
    /**
     * Holds the last payload of weChatPay, kept between onNext and onCompleted in the same way.
     */
    private WeChatPayInfo mWeChatPayInfo;
    /**
     * Stays null until onCreate runs, so both requests and onStop depend on onCreate having run
     * first.
     */
    private CompositeSubscription mCompositeSubscription;

    public PayDialogPresenter(IPayDialogView view) {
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
        // Unsubscribing cancels any request still in flight, so no callback reaches the view once
        // the dialog has stopped.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Sends the order with the stored "USER" token. The view hears of success only when the code
     * is 200; a non-200 result, or no emission at all, is reported as payError.
     */
    public void ailiPay(OrderInfo.DataBean viewParam) {
        // The network call runs on the io scheduler and the callbacks on the main thread, so the
        // view methods can update the UI directly.
        Subscription subscription = mRetrofitService.ailiPay(SPUtils.getInstance("USER").getString("token"), viewParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // For example, a response with code 500 passes its own message to
                        // payError. A completion with no emission passes the fixed text instead.
                        if (mStringResult != null && mStringResult.getCode() == 200) {
                            view.ailiPay(mStringResult);
                        } else {
                            view.payError(mStringResult == null ? "支付失败！" : mStringResult.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.payError("支付失败！");
                    }

                    @Override
                    public void onNext(StringResult result) {
                        mStringResult = result;
                    }
                });
        // Registering the subscription lets onStop cancel the request.
        mCompositeSubscription.add(subscription);
    }

    /**
     * As in ailiPay, every outcome reaches the view. A missing payload is reported as payError,
     * just like a network error.
     */
    public void weChatPay(OrderInfo.DataBean viewParam) {
        Subscription subscription = mRetrofitService.weChatPay(SPUtils.getInstance("USER").getString("token"), viewParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WeChatPayInfo>() {
                    @Override
                    public void onCompleted() {
                        // Unlike ailiPay, no code is checked here, so any non-null payload goes to
                        // weChatPayInfo.
                        if (mWeChatPayInfo != null) {
                            view.weChatPayInfo(mWeChatPayInfo);
                        }else {
                            view.payError("支付失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.payError("支付失败！");
                    }

                    @Override
                    public void onNext(WeChatPayInfo info) {
                        mWeChatPayInfo = info;
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
