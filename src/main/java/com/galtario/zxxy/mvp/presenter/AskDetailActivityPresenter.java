/*
 * Shows a question with its answers and posts replies to it. getAskDetails fetches one page of the
 * question by id, page and size. answer sends a reply through the same publishQA endpoint used to
 * publish questions, with parentId in place of title and courseId. Each request keeps its response
 * in its own field until onCompleted runs on the main thread. onCreate must run first to create
 * mCompositeSubscription, and onStop cancels pending requests.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.AskDetails;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IAskDetailActivityView;
import com.galtario.zxxy.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AskDetailActivityPresenter extends BasePresenter<IAskDetailActivityView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the details response between onNext and onCompleted. mStringResult plays the same role
     * for replies.
     */
    private AskDetails mAskDetails;
    private StringResult mStringResult;

    public AskDetailActivityPresenter(IAskDetailActivityView view) {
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

    public void getAskDetails(int id, int page, int size) {
        Subscription subscription = mRetrofitService.getAskDetails(id, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AskDetails>() {
                    @Override
                    public void onCompleted() {
                        // Only code 200 reaches the view. Other codes and errors leave the screen
                        // as it is, and errors are only printed.
                        if (mAskDetails != null && mAskDetails.getCode() == 200) {
                            view.getAskDetails(mAskDetails);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AskDetails askDetails) {
                        mAskDetails = askDetails;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void answer(int parentId, String content) {
        // The reply is sent with the token saved under "USER".
        String token = SPUtils.getInstance("USER").getString("token");
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("content", content);
        // parentId links the reply to the question it answers. It is sent as text.
        stringMap.put("parentId", parentId + "");
        LogUtils.d(stringMap);
        Subscription subscription = mRetrofitService.publishQA(token, stringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // A null response gives no callback. Code 200 calls success, and any other
                        // code passes the server's message to failed.
                        if (mStringResult != null) {
                            if (mStringResult.getCode() == 200) {
                                view.success();
                            }else {
                                view.failed(mStringResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Network errors report a fixed send-failed message so the user can try
                        // again.
                        view.failed("发送失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
