package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.TypeMessageBean;
import com.galtario.zxxy.mvp.iview.PlatformMessageFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads typed messages. Failures go to a toast, and the view is told of them.
 */
public class PlatformMessageFragmentPresenter extends BasePresenter<PlatformMessageFragmentView> {

    private TypeMessageBean mMessageBean;
    private CompositeSubscription mCompositeSubscription;

    public PlatformMessageFragmentPresenter(PlatformMessageFragmentView view) {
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

    public void getTypeMessage(String messageType, String pageSize, String pageNum) {
        // Sends the stored "USER" token first. The message type is passed after it as a
        // separate argument.
        Subscription subscription = mRetrofitService.getTypeMessage(SPUtils.getInstance("USER").getString("token"), messageType, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TypeMessageBean>() {
                    @Override
                    public void onCompleted() {
                        // The else branch also runs when mMessageBean is null; a completion with
                        // no emission then shows a fixed text.
                        if (mMessageBean != null && mMessageBean.getCode() == 200) {
                            view.handleTypeMessage(mMessageBean);
                        } else {
                            MyToast.errorBig(mMessageBean == null ? "获取失败" : mMessageBean.getMessage());
                            view.handleTypeMessageFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                        view.handleTypeMessageFailed();
                    }

                    @Override
                    public void onNext(TypeMessageBean bean) {
                        mMessageBean = bean;
                    }
                });

        mCompositeSubscription.add(subscription);
    }
}
