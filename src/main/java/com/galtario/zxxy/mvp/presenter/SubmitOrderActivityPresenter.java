/*
 * Creates orders and loads the default shipping address for the order form, with both requests
 * sent using a token the caller supplies. Each request stores its reply in a field through onNext
 * and decides in onCompleted what to tell the view. Order submission always ends in exactly one
 * view callback, either success or error. onCreate must run first so the subscription container
 * exists, and onStop cancels pending calls.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.DefaultAddress;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.WeChatPayInfo;
import com.galtario.zxxy.mvp.iview.ISubmitOrderActivityView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SubmitOrderActivityPresenter extends BasePresenter<ISubmitOrderActivityView> {
	
	private DefaultAddress mDefaultAddress;
	private WeChatPayInfo mWeChatPayInfo;
	private OrderInfo mOrderInfo;
	private CompositeSubscription mCompositeSubscription;

	public SubmitOrderActivityPresenter(ISubmitOrderActivityView view) {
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
	 * 生成订单
	 */
	public void submitOrder(String token, OrderInfo.DataBean dataBean) {
		LogUtils.d("DataBean::"+dataBean);
		// Unlike the other presenters, the token comes from the caller rather than from
		// preferences.
		mCompositeSubscription.add(mRetrofitService.submitOrder(token, dataBean)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<OrderInfo>() {

				@Override
				public void onCompleted() {
					LogUtils.d("onCompleted()");
					// Success needs both a reply and code 200. A missing reply or any other code
					// goes to submitOrderError, the same callback that onError uses. Because Rx
					// calls only one of onCompleted and onError, the view gets exactly one
					// outcome.
					if(mOrderInfo != null && mOrderInfo.getCode() == 200) {
						view.submitOrderSuccess(mOrderInfo.getData());
					}else {
						view.submitOrderError();
					}
				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					LogUtils.d("提交订单失败");
					view.submitOrderError();
				}

				@Override
				public void onNext(OrderInfo orderInfo) {
					mOrderInfo = orderInfo;
				}
			}));
	}
	
	/**
	 * 获取默认收货地址
	 */
	public void getDefaultAddress(String token) {
		mCompositeSubscription.add(mRetrofitService.getDefaultAddress(token)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<DefaultAddress>() {

				@Override
				public void onCompleted() {
					// The view gets the address only when the reply has code 200 and non-null
					// data. Any other completed reply falls through to the null call below, so on
					// completion the view is always called once.
					if(mDefaultAddress != null && mDefaultAddress.getCode() == 200) {
						if(mDefaultAddress.getData() != null) {
							view.getDefaultAddress(mDefaultAddress.getData());
							return;
						}	
					}
					// Without an address the view receives null.
					view.getDefaultAddress(null);
				}

				@Override
				public void onError(Throwable e) {
					
				}

				@Override
				public void onNext(DefaultAddress defaultAddress) {
					mDefaultAddress = defaultAddress;
				}
				
			}));
	}
}
