/*
 * Submits a feedback form: the caller's map of fields is posted together with the token from the
 * "USER" preferences, off the main thread, with results handled on it. onNext records the
 * StringResult. onCompleted shows a success toast and calls view.success only when the code is
 * 200. A non-200 code, a completion with no response, or an error all show the same failure toast.
 * The CompositeSubscription from onCreate must exist before feedBack is called, and onStop empties
 * it.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IIFeedbackActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class IFeedbackActivityPresenter extends BasePresenter<IIFeedbackActivityView> {
    private StringResult mStringResult;

    private CompositeSubscription mCompositeSubscription;

    public IFeedbackActivityPresenter(IIFeedbackActivityView view) {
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
     * The map is sent as given; its keys and values are not checked here.
     */
    public void feedBack(Map<String, String> map) {
        mCompositeSubscription.add(mRetrofitService.iFeedBack(SPUtils.getInstance("USER").getString("token"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // view.success is called only on the 200 branch, so on any failure the
                        // view gets no callback, only the toast.
                        if (mStringResult != null) {
                            if (mStringResult.getCode() == 200) {
                                MyToast.successBig("提交成功！");
                                view.success();
                            } else {
                                MyToast.errorBig("提交失败！");
                            }
                        } else {
                            MyToast.errorBig("提交失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToast.errorBig("提交失败！");
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                }));
    }
}
