/*
 * Loads one page of the user's courses with the token saved at login and reports success or
 * failure to the view. The request runs on an IO thread and delivers on the main thread; onNext
 * keeps the item and onCompleted hands it on for code 200. Other codes, an empty stream and errors
 * all toast and then call handleMyCourseListFailed, so each request that completes or fails gives
 * the view one callback. onCreate must run first to create the subscription container, and onStop
 * cancels the pending request.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.MyCourseDataList;
import com.galtario.zxxy.mvp.iview.MyCourseActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyCourseActivityPresenter extends BasePresenter<MyCourseActivityView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the response between onNext and onCompleted.
     */
    private MyCourseDataList mMyCourseBean;

    public MyCourseActivityPresenter(MyCourseActivityView view) {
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
     * Page size and number are sent as strings with the token saved at login.
     */
    public void getMyCourseList(String pageSize,String pageNum) {
        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(mRetrofitService.getMyCourseList(token,pageSize,pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyCourseDataList>() {
                    @Override
                    public void onCompleted() {
                        if(mMyCourseBean != null && mMyCourseBean.getCode()==200){
                            view.handleMyCourseList(mMyCourseBean);
                        }else{
                            // When nothing was emitted, mMyCourseBean is null and a fixed text is
                            // shown.
                            MyToast.errorBig(mMyCourseBean == null ? "获取失败" : mMyCourseBean.getMessage());
                            view.handleMyCourseListFailed();
                        }
                    }

                    // Network or parse errors get the same failure callback as a non-200 code, but
                    // always with the fixed text instead of a server message.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                        view.handleMyCourseListFailed();
                    }

                    @Override
                    public void onNext(MyCourseDataList myCourseDataList) {
                        mMyCourseBean = myCourseDataList;
                    }
                })
        );
    }

}
