/*
 * Loads the user's coupon list using only the stored token and gives the view the data part of the
 * response. The response from onNext is kept in mCouponListBean and judged in onCompleted on the
 * main thread. Code 200 passes getData() to the view, while another code shows the server's
 * message. onCreate must create the CompositeSubscription before getCouponList, and onStop cancels
 * a request still running.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.iview.OverdueCouponView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OverdueCouponPresenter extends BasePresenter<OverdueCouponView> {
    private CompositeSubscription mCompositeSubscription;
    private CouponListBean mCouponListBean;

    public OverdueCouponPresenter(OverdueCouponView view) {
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
     * Takes no paging or filter values; the whole list comes from one call, with the token read
     * from the USER store on each call.
     */
    public void getCouponList() {
        mCompositeSubscription.add(mRetrofitService.getCouponList(SPUtils.getInstance("USER").getString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CouponListBean>() {
                    @Override
                    public void onCompleted() {
                        // Only the data part is passed, not the bean, so the view never sees the
                        // code or the message.
                        if (mCouponListBean != null && mCouponListBean.getCode() == 200) {
                            view.handleCouponList(mCouponListBean.getData());

                        } else if (mCouponListBean != null) {
                            MyToast.errorBig(mCouponListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors end the stream without onCompleted; they show a fixed toast and
                        // the view gets no callback.
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(CouponListBean couponListBean) {
                        mCouponListBean = couponListBean;
                    }
                }));
    }
}
