/*
 * Loads one page of interactive messages for the user whose token is stored in the "USER"
 * preferences. getMessage subscribes on the IO scheduler, and on the main thread onNext keeps the
 * response while onCompleted reports it. A 200 code goes to view.handleMessage; any other code
 * shows a toast with the server's message and calls view.handleMessageFailed. The
 * CompositeSubscription created in onCreate holds the request until onStop cancels it, so onCreate
 * must come first.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.InteractiveMessageBean;
import com.galtario.zxxy.mvp.iview.InteractiveMessageFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class InteractiveMessageFragmentPresenter extends BasePresenter<InteractiveMessageFragmentView> {
    private InteractiveMessageBean mMessageBean;
    private CompositeSubscription mCompositeSubscription;

    public InteractiveMessageFragmentPresenter(InteractiveMessageFragmentView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCompositeSubscription=new CompositeSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * pageSize and pageNum are forwarded unchanged as strings. The view gets exactly one of
     * handleMessage or handleMessageFailed for each request that completes or fails.
     */
    public void getMessage(String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.getInteractiveMessage(
                SPUtils.getInstance("USER").getString("token"), pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InteractiveMessageBean>() {
                    @Override
                    public void onCompleted() {
                        if (mMessageBean != null && mMessageBean.getCode() == 200) {
                            view.handleMessage(mMessageBean);
                        } else {
                            // A completion with no onNext leaves mMessageBean null, which shows a
                            // fixed text.
                            MyToast.errorBig(mMessageBean == null ? "获取失败" : mMessageBean.getMessage());
                            view.handleMessageFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request never reaches onCompleted, so this path must notify the
                        // view itself to keep both failure routes alike.
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                        view.handleMessageFailed();
                    }

                    @Override
                    public void onNext(InteractiveMessageBean messageBean) {
                        mMessageBean = messageBean;
                    }
                }));
    }
}
