/*
 * Posts a scored comment for a course and reports the outcome to the view through success or
 * failed. The three values are sent as a string form map together with the stored token. The
 * request runs on the IO scheduler and the view is called on the main thread. onCreate has to run
 * before publishComment to create the subscription container, and onStop cancels a post that is
 * still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ICommentAddActivityView;
import com.galtario.zxxy.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentAddActivityPresenter extends BasePresenter<ICommentAddActivityView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the single response from onNext for onCompleted to read.
     */
    private StringResult mStringResult;

    public CommentAddActivityPresenter(ICommentAddActivityView view) {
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

    public void publishComment(int courseId, int score, String content) {
        String token = SPUtils.getInstance("USER").getString("token");
        // Map values must be strings, so the ints are converted by concatenation. For example,
        // courseId 7 and score 5 are sent as "7" and "5".
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("score", score + "");
        map.put("courseId", courseId + "");
        mCompositeSubscription.add(mRetrofitService.publishComment(token, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // If completion arrives without a response, the view hears nothing. A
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
                        // Network and parse errors skip onCompleted, so this fixed message is
                        // their only route to the view.
                        view.failed("发布失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(StringResult result) {
                        mStringResult = result;
                    }
                }));
    }

}
