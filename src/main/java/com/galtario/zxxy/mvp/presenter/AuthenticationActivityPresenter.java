/*
 * Sends an SMS verification code and cancels the logged-in account, removing the matching local
 * user record when the server accepts. Each request runs on an IO thread with callbacks on the
 * main thread; onNext stores the response in a field and onCompleted treats a code of 200 as
 * success. The two requests keep their results in separate fields, so a code request and a cancel
 * request in flight together do not overwrite each other. The token and user id come from the
 * "USER" preference store, and onCreate must run first to build the DAO and the subscription
 * container.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IAuthenticationActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AuthenticationActivityPresenter extends BasePresenter<IAuthenticationActivityView>{

    private CompositeSubscription mCompositeSubscription;
    /**
     * mStringResultCode belongs to sendCode and mStringResult to cancelAccount; neither is reset
     * between calls.
     */
    private StringResult mStringResultCode,mStringResult;
    private UserDao dao;

    public AuthenticationActivityPresenter(IAuthenticationActivityView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new UserDao();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests added after this unsubscribe are cancelled immediately until onCreate creates a
        // new container.
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 发送验证码
     * @param phone
     */
    public void sendCode(String phone){
        mCompositeSubscription.add(mRetrofitService.sendCode(phone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<StringResult>() {
            @Override
            public void onCompleted() {
                if (null != mStringResultCode){
                    if (mStringResultCode.getCode() == 200){
                        // On success the view receives the response's data field, not its message.
                        view.sendCodeSuccess(mStringResultCode.getData());
                    }else {
                        MyToast.errorBig(mStringResultCode.getMessage());
                    }
                }else {
                    // A stream that completes without emitting is treated as a failure and gets
                    // the same toast as a stream error.
                    MyToast.errorBig("发送失败，请稍后再试！");
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("onError()");
                MyToast.errorBig("发送失败，请稍后再试！");
            }

            @Override
            public void onNext(StringResult stringResult) {
                mStringResultCode = stringResult;
            }
        }));
    }

    /**
     * 注销账号，成功后删除本地用户
     */
    public void cancelAccount(String code){
        // The stored session token and the SMS code are both sent with the cancel request.
        mCompositeSubscription.add(mRetrofitService.cancelAccount(SPUtils.getInstance("USER").getString("token"),
                code)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<StringResult>() {
            @Override
            public void onCompleted() {
                LogUtils.d(mStringResult);
                // When nothing was emitted, the view receives neither success nor failure.
                if (null != mStringResult){
                    if (mStringResult.getCode() == 200){
                        // The local user is looked up by the stored user id and deleted before the
                        // view is told, so the record is already gone when success is reported.
                        dao.deleteUser(dao.queryUser(SPUtils.getInstance("USER").getInt("user_id")));
                        view.success();
                    }else {
                        view.failed(mStringResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d(e.getMessage());
                e.printStackTrace();
                // Stream errors reach the view as a failure with a fixed message; the exception
                // text goes only to the log.
                view.failed("请求失败，请稍后重试！");
            }

            @Override
            public void onNext(StringResult stringResult) {
                mStringResult = stringResult;
            }
        }));
    }
}
