/*
 * Loads the user's order list and sends a request carrying a PostIdJsonBean, both authorised with
 * the token stored in the "USER" preferences. Each request runs on the IO scheduler, keeps its
 * response in its own field during onNext, and acts on it in onCompleted on the main thread. The
 * two requests share the CompositeSubscription created in onCreate, so either must be called after
 * onCreate, and onStop cancels any still running.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.InAfterSalesFragmentView;
import com.galtario.zxxy.mvp.post.PostIdJsonBean;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InAfterSalesFragmentPresenter extends BasePresenter<InAfterSalesFragmentView> {
    /**
     * Each request writes only its own field, so an order list request and a petition request can
     * be in flight together.
     */
    private OrderList mOrderList;
    private StringResult mStringResultBean;

    private CompositeSubscription mCompositeSubscription;

    public InAfterSalesFragmentPresenter(InAfterSalesFragmentView view) {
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
     * The four filters are forwarded as strings after the token. The view always ends in either
     * showOrderList or getOrderListFailed, whether the call fails, completes empty or returns a
     * non-200 code.
     */
    public void getOrderList(String orderStatus, String evaluate, String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.selectOrderList(
                SPUtils.getInstance("USER").getString("token"), orderStatus, evaluate, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderList>() {
                    @Override
                    public void onCompleted() {
                        // A non-200 response reaches the view as a failure; only transport errors
                        // toast.
                        if (mOrderList != null && mOrderList.getCode() == 200) {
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
                }));
    }

    /**
     * Unlike getOrderList, this passes any response to the view whatever its code, leaving the
     * code for the view to inspect.
     */
    public void dischargePetition(PostIdJsonBean postIdJsonBean) {
        mCompositeSubscription.add(mRetrofitService.dischargePetition(
                SPUtils.getInstance("USER").getString("token"), postIdJsonBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        if (mStringResultBean != null) {
                            view.handleDischargePetition(mStringResultBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failure the view receives no callback; the user only sees the
                        // toast.
                        MyToast.error("获取失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StringResult stringResultBean) {
                        mStringResultBean = stringResultBean;
                    }
                }));
    }
}
