/*
 * Fetches the signed-in user's info and a page of their orders for the order feedback screen. Each
 * fetch is a Retrofit call that runs on an io thread and is observed on the Android main thread.
 * onNext stores the response in a field, and onCompleted hands it to the view only when it is
 * non-null and its code is 200. Both fetches add their subscription to the composite set that
 * onCreate creates, so onCreate must run first, and onStop cancels whatever is still running.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IOrderFeedbackActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderFeedbackActivityPresenter extends BasePresenter<IOrderFeedbackActivityView> {
    /**
     * Created in onCreate, so onCreate has to run before either fetch or onStop.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set by onNext and never cleared, so a later call that emits nothing shows the earlier result
     * again.
     */
    private UserInfo mUserInfo;
    private OrderList mOrderList;

    public OrderFeedbackActivityPresenter(IOrderFeedbackActivityView view) {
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
        // When nothing was ever added, this step is skipped; once it runs, the set stays
        // unsubscribed and any call added to it later is cancelled at once.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Reads the token stored under "USER" and asks the server for the user info. The view sees it
     * only on a completed call with code 200; another code shows the server's message.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance("USER").getString("token");
        Subscription subscription = mRetrofitService.getUserInfoByToken(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
                if (mUserInfo != null) {
                    if (mUserInfo.getCode() == 200) {
                        view.showUserInfo(mUserInfo);
                    } else {
                        MyToast.errorBig(mUserInfo.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // As with the order list, a failure shows an error toast.
                MyToast.error("获取失败");
                e.printStackTrace();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mUserInfo = userInfo;
            }
        });
        mCompositeSubscription.add(subscription);
    }

    //订单列表
    public void getOrderList(String orderStatus, String evaluate, String pageSize, String pageNum) {
        // Filters and paging are passed through as strings, after the token, which is read the
        // same way as in getUserInfo.
        String token = SPUtils.getInstance("USER").getString("token");
        Subscription subscribe = mRetrofitService.selectOrderList(token, orderStatus, evaluate, pageSize, pageNum).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<OrderList>() {
                    @Override
                    public void onCompleted() {
                        // Unlike getUserInfo, a code other than 200 is dropped here with no toast.
                        if (mOrderList != null) {
                            if (mOrderList.getCode() == 200) {
                                view.showOrderList(mOrderList);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in getUserInfo, a failure here shows an error toast.
                        MyToast.error("获取失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderList orderList) {
                        mOrderList = orderList;
                    }
                });
        // Registered so that onStop cancels the call if the screen stops before the call ends.
        mCompositeSubscription.add(subscribe);
    }
}
