/*
 * Loads one page of the user's course comments with the token saved at login and reports the
 * result to the view. The request runs on an IO thread and delivers on the main thread; onNext
 * keeps the item and onCompleted passes it on for code 200. Any other code, an empty stream or an
 * error toasts and then calls handleMyCourseCommentListFailed, so the view always hears one
 * outcome per completed or failed request. onCreate must run first to create the subscription
 * container, and onStop cancels the pending request.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.MyCommentListBean;
import com.galtario.zxxy.mvp.iview.MyCourseCommentFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyCourseCommentFragmentPresenter extends BasePresenter<MyCourseCommentFragmentView> {


    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the response between onNext and onCompleted.
     */
    private MyCommentListBean mCommentListBean;

    public MyCourseCommentFragmentPresenter(MyCourseCommentFragmentView view) {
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
     * The token is read from the USER preferences on every call, so each page uses the token saved
     * by the latest login.
     */
    public void getMyCommentList(String pageSize,String pageNum) {
        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(mRetrofitService.getMyCommentList(token,pageSize,pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyCommentListBean>() {
                    @Override
                    public void onCompleted() {
                        if(mCommentListBean != null && mCommentListBean.getCode()==200){
                            view.handleMyCourseCommentList(mCommentListBean);
                        }else{
                            // Reached on a non-200 code, and also with a null result, which shows
                            // a fixed text.
                            MyToast.errorBig(mCommentListBean == null ? "获取失败" : mCommentListBean.getMessage());
                            view.handleMyCourseCommentListFailed();
                        }
                    }

                    // Errors toast the fixed text and take the same failure callback as a non-200
                    // code.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                        view.handleMyCourseCommentListFailed();
                    }

                    @Override
                    public void onNext(MyCommentListBean myCommentListBean) {
                        mCommentListBean = myCommentListBean;
                    }
                })
        );
    }
}
