/*
 * Fetches the special-event list once, always with banner type "0". It hands the result to the
 * view on code 200 and otherwise shows an error toast. The reply is stored in a field by onNext
 * and checked in onCompleted. onCreate must create the subscription container before
 * getSpecialEvent runs, and onStop cancels any request still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.SpecialEventDataList;
import com.galtario.zxxy.mvp.iview.SpecialEventActivityView;
import com.galtario.zxxy.mvp.post.PostBannerTypeJsonBean;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SpecialEventActivityPresenter extends BasePresenter<SpecialEventActivityView> {

	/**
	 * Written by onNext and read by onCompleted; it stays null if the stream completes without
	 * emitting.
	 */
	private SpecialEventDataList mSpecialEventBean;
	private CompositeSubscription mCompositeSubscription;
	
	public SpecialEventActivityPresenter(SpecialEventActivityView view) {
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
	 * 获取活动专场
	 */
	public void getSpecialEvent() {
		mCompositeSubscription.add(mRetrofitService.getSpecialEvent(new PostBannerTypeJsonBean("0"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<SpecialEventDataList>() {

				@Override
				public void onCompleted() {
					// A reply with another code shows the server's message instead of reaching the
					// view.
					if(mSpecialEventBean != null && mSpecialEventBean.getCode() == 200) {
						view.handleSpecialEvent(mSpecialEventBean);		
					}else {
						// When the response is null the failure text is shown.
						MyToast.errorBig(mSpecialEventBean == null ? "获取失败" : mSpecialEventBean.getMessage());
					}
				}

				@Override
				public void onError(Throwable e) {
					// Transport or parsing failures end here, and onCompleted is not called.
					e.printStackTrace();
					MyToast.errorBig("获取失败");
				}

				@Override
				public void onNext(SpecialEventDataList specialEventBean) {
					mSpecialEventBean = specialEventBean;
				}
			}));
	}
}
