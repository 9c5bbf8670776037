/*
 * Requests one page of the course list with the token saved in the "USER" preferences, then shows
 * it or shows an error toast. The request is subscribed on the IO scheduler and observed on the
 * main thread. onNext keeps the response in mGoodCourseBean, and onCompleted decides: code 200
 * goes to view.handleGoodCourseList, and any other code goes to a toast with the server's message.
 * onCreate must run before getGoodCourseList, because it builds the CompositeSubscription the
 * request is added to.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.GoodCourseDataList;
import com.galtario.zxxy.mvp.iview.GoodCourseActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads one page of the good course list using the stored user token.
 */
public class GoodCourseActivityPresenter extends BasePresenter<GoodCourseActivityView> {
    private GoodCourseDataList mGoodCourseBean;

    private CompositeSubscription mCompositeSubscription;

    public GoodCourseActivityPresenter(GoodCourseActivityView view) {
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
     * pageSize and pageNum are passed through unchecked as strings, after the token and in that
     * order.
     */
    public void getGoodCourseList(String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.getGoodCourseList(
                SPUtils.getInstance("USER").getString("token"), pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GoodCourseDataList>() {
                    @Override
                    public void onCompleted() {
                        if (mGoodCourseBean != null && mGoodCourseBean.getCode() == 200) {
                            view.handleGoodCourseList(mGoodCourseBean);
                        } else {
                            // If the stream completed without onNext, mGoodCourseBean is null here
                            // and the error toast's own text is shown.
                            MyToast.errorBig(mGoodCourseBean == null ? "登录失败" : mGoodCourseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A transport failure ends here instead of in onCompleted, so the fixed
                        // toast text is shown and the view gets no callback.
                        MyToast.errorBig("登录失败");
                    }

                    @Override
                    public void onNext(GoodCourseDataList goodCourseBean) {
                        mGoodCourseBean = goodCourseBean;
                    }
                }));


    }
}
