/*
 * Submits a product review whose whole body comes from one PostGoodsCommentBean, and reports to
 * the view through success or failed. The stored token goes with the bean on a request that runs
 * on the IO scheduler, and the callbacks run on the main thread. onNext caches the response and
 * onCompleted checks its code. onCreate must run before publishComment to create the subscription
 * container, and onStop cancels a submission that is still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.CommentGoodsAddActivityView;
import com.galtario.zxxy.mvp.post.PostGoodsCommentBean;
import com.galtario.zxxy.utils.SPUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentGoodsAddActivityPresenter extends BasePresenter<CommentGoodsAddActivityView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Single response cached by onNext and read in onCompleted.
     */
    private StringResult mStringResult;

    public CommentGoodsAddActivityPresenter(CommentGoodsAddActivityView view) {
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
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }

    public void publishComment(PostGoodsCommentBean postGoodsCommentBean) {
        // Logs the outgoing bean before the request is sent.
        LogUtils.e(postGoodsCommentBean);
        String token = SPUtils.getInstance("USER").getString("token");
        // The token is the first argument and the bean is passed through unchanged as the body.
        mCompositeSubscription.add(mRetrofitService.commentGoods(token, postGoodsCommentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // No view call happens when completion arrives without a response. A
                        // non-200 code passes the server's message to failed.
                        if (mStringResult != null) {
                            if (mStringResult.getCode() == 200) {
                                view.success();
                            } else {
                                view.failed(mStringResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors bypass onCompleted, so this fixed message is the only failure the
                        // view sees for them.
                        view.failed("发布失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(StringResult result) {
                        mStringResult = result;
                    }
                }));
    }

}
