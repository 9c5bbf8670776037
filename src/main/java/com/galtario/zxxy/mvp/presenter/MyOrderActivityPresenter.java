/*
 * Loads the user's order list with filters and confirms an order, reporting each outcome to the
 * order view. Both requests run on an IO thread and are observed on the main thread. Each keeps
 * its single response in a field from onNext until onCompleted decides which view method to call.
 * mCompositeSubscription must be built in onCreate before either method is used, and onStop
 * cancels requests still in flight so that their pending callbacks are dropped.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IMyOrderActivityView;
import com.galtario.zxxy.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyOrderActivityPresenter extends BasePresenter<IMyOrderActivityView> {
    private OrderList mOrderList;

    /**
     * Shared by both requests. Once onStop unsubscribes it, RxJava cancels any subscription added
     * to it at once, so requests made after that do nothing until onCreate builds a new one.
     */
    private CompositeSubscription mCompositeSubscription;

    private StringResult mStringResult;

    public MyOrderActivityPresenter(IMyOrderActivityView view) {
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
     * The four filter and paging values follow the token and are forwarded as strings in this
     * order; the presenter does not check them.
     */
    public void getOrderList(String orderStatus, String evaluate, String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.selectOrderList(
                SPUtils.getInstance("USER").getString("token"), orderStatus, evaluate, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderList>() {
                    @Override
                    public void onCompleted() {
                        // Every outcome other than a code-200 response calls getOrderListFailed
                        // with an empty string: a missing response, a non-200 code and an error
                        // all do. The view therefore cannot tell these cases apart.
                        if (mOrderList != null) {
                            if (mOrderList.getCode() == 200) {
                                view.showOrderList(mOrderList);
                            } else {
                                view.getOrderListFailed("");
                            }
                        } else {
                            view.getOrderListFailed("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.getOrderListFailed("");
                        LogUtils.e(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderList orderList) {
                        mOrderList = orderList;
                    }
                }));
    }

    /**
     * The order id is sent in a one-entry form map under the key "id"; unlike getOrderList, no
     * token is passed to this call.
     */
    public void updateOrder(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        mCompositeSubscription.add(mRetrofitService.
                updateOrder(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StringResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(mStringResult);
                        // The server's data string reaches the view both on success and on a
                        // non-200 code. For example, code 200 calls updateOrderSuccess(data), and
                        // code 500 calls updateOrderFailed(data). Only a missing response uses the
                        // fixed text.
                        if (mStringResult != null) {
                            if (mStringResult.getCode() == 200) {
                                view.updateOrderSuccess(mStringResult.getData());
                            } else {
                                view.updateOrderFailed(mStringResult.getData());
                            }
                        } else {
                            view.updateOrderFailed("确认收货失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("请求失败");
                        view.updateOrderFailed("请求失败，请稍后重试");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                }));
    }

}
