/*
 * Loads order lists filtered by status and evaluate value, and deletes orders, both with the token
 * from the "USER" preferences. Each request runs on the IO scheduler, reports on the main thread,
 * and joins a CompositeSubscription that onCreate creates and onStop cancels, so onCreate must
 * come first. Observers keep the latest reply in a field in onNext and act on it in onCompleted.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.CompleteAfterSalesFragmentView;
import com.galtario.zxxy.mvp.post.PostIdJsonBean;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Title:CompleteAfterSalesFragmentPresenter
 * <p/>
 * 已完成和售后Fragment P层
 */
public class CompleteAfterSalesFragmentPresenter extends BasePresenter<CompleteAfterSalesFragmentView> {

    /**
     * Null until onCreate; both requests join it.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Not cleared before a new request, so a later list request that completes without a reply
     * shows the earlier list again.
     */
    private OrderList mOrderList;
    /**
     * Latest delete reply; the view gets it whatever its code and must read the code itself.
     */
    private StringResult mStringResultBean;

    public CompleteAfterSalesFragmentPresenter(CompleteAfterSalesFragmentView view){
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
        // Unsubscribing is final in RxJava 1: later adds to this composite are cancelled at once,
        // so requests made after onStop do nothing until onCreate replaces it.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
    /**
     * Status, evaluate and paging values go to the server as given. Only a code 200 list reaches
     * the view; otherwise the view is told of the failure, and a network failure also shows a
     * toast.
     */
    public void getOrderList(String orderStatus, String evaluate,String pageSize, String pageNum){
        mCompositeSubscription.add(
                mRetrofitService.selectOrderList(SPUtils.getInstance("USER").getString("token"), orderStatus, evaluate, pageSize, pageNum)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<OrderList>() {
                            @Override
                            public void onCompleted() {
                                if (mOrderList != null && mOrderList.getCode() == 200){
                                    view.showOrderList(mOrderList);
                                } else {
                                    view.getOrderListFailed();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyToast.error("获取失败");
                                e.printStackTrace();
                                view.getOrderListFailed();
                            }

                            @Override
                            public void onNext(OrderList orderList) {
                            mOrderList = orderList;
                            }

                        })
        );
    }


    /**
     * 删除订单
     */
    public void deleteOrder(PostIdJsonBean bean) {
        // The bean is sent as the request body with the token. Unlike getOrderList, an error shows
        // a toast but never tells the view, and a completion without a reply tells the view
        // nothing.
        mCompositeSubscription.add(
                mRetrofitService.deleteOrder(SPUtils.getInstance("USER").getString("token"), bean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StringResult>() {
                            @Override
                            public void onCompleted() {
                                if (mStringResultBean !=null){
                                    // Passes the raw result, so whether the delete succeeded is
                                    // decided by the view from its code.
                                    view.handleDeleteOrder(mStringResultBean);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyToast.error("获取失败");
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(StringResult stringResultBean) {
        mStringResultBean = stringResultBean;
                            }

                        })
        );

    }
}
