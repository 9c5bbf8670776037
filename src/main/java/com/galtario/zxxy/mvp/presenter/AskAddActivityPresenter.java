/*
 * Publishes a new question for a course. publishQuestion reads the saved token from the "USER"
 * preferences, posts content, title and courseId as a string map, and reports to the view on the
 * main thread. onCreate must run first to create mCompositeSubscription, and onStop cancels a
 * publish that is still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IAskAddActivityView;
import com.galtario.zxxy.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AskAddActivityPresenter extends BasePresenter<IAskAddActivityView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the publish response from onNext for onCompleted.
     */
    private StringResult mStringResult;

    public AskAddActivityPresenter(IAskAddActivityView view) {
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

    public void publishQuestion(int courseId, String title, String content) {
        // The token is read each time the method is called, so the most recently saved value is
        // used.
        String token = SPUtils.getInstance("USER").getString("token");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("content", content);
        stringMap.put("title", title);
        // The course id is sent as text. For example, 12 becomes "12".
        stringMap.put("courseId", courseId + "");
        LogUtils.d(stringMap);
        Subscription subscription = mRetrofitService.publishQA(token, stringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // A completed stream with no response calls neither success nor failed.
                        if (mStringResult != null) {
                            if (mStringResult.getCode() == 200) {
                                view.success();
                            }else {
                                // A non-200 code passes the server's own message to the view.
                                view.failed(mStringResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Transport errors give the view a fixed retry message instead.
                        view.failed("发布失败，请稍后重试！");
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
