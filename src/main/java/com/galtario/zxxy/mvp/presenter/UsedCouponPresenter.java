/*
 * Loads the used-coupon list through the same getCouponList service call and token that the
 * usable-coupon presenter uses. onNext keeps the reply, and onCompleted either hands its data to
 * the view on code 200 or shows the server message. Network errors show a fixed failure toast. The
 * subscription container is created in onCreate and cleared in onStop, so the request must come
 * between the two.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.iview.UsedCouponView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UsedCouponPresenter extends BasePresenter<UsedCouponView> {
	
	/**
	 * Last reply delivered by onNext and read once the stream completes.
	 */
	private CouponListBean mCouponListBean;
	private CompositeSubscription mCompositeSubscription;
	
	public UsedCouponPresenter(UsedCouponView view) {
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
		if(mCompositeSubscription.hasSubscriptions()) {
			mCompositeSubscription.unsubscribe();
		}
	}
	
	/**
	 * 获取已使用优惠券
	 */
	public void getCouponList() {
		// The token is read from the "USER" preferences on each call; the work runs on io and the
		// results arrive on the main thread.
		mCompositeSubscription.add(mRetrofitService.getCouponList(SPUtils.getInstance("USER").getString("token"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<CouponListBean>() {

				@Override
				public void onCompleted() {
					if(mCouponListBean != null && mCouponListBean.getCode() == 200) {
						view.handleCouponList(mCouponListBean.getData());		
					}else {
						// A non-200 reply surfaces only as a toast with the server's message; the
						// view is not called.
						MyToast.errorBig(mCouponListBean.getMessage());
					}
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					MyToast.errorBig("获取失败");
				}

				@Override
				public void onNext(CouponListBean couponBean) {
					mCouponListBean = couponBean;
				}
			}));
	}
}
