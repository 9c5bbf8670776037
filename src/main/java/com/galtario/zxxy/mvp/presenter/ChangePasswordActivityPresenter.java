/*
 * Sends an SMS verification code and changes an account's password using that code. Both requests
 * run on an IO thread with main-thread callbacks; each onNext saves the response into
 * mStringResult, and onCompleted acts on a code of 200. Both flows share that one field, so a
 * result from one call is still there when the other call completes without emitting. onCreate
 * must run before either call to create the subscription container that onStop cancels.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IChangePasswordActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePasswordActivityPresenter extends BasePresenter<IChangePasswordActivityView>{

    private CompositeSubscription mCompositeSubscription;
    private UserInfo mUserInfo;
    /**
     * Shared by sendCode and updatePassword, and never reset.
     */
    private StringResult mStringResult;

    public ChangePasswordActivityPresenter(IChangePasswordActivityView view) {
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
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 发送获取验证码
     */
    public void sendCode(String phoneNumber){
        mCompositeSubscription.add(mRetrofitService.sendCode(phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StringResult>() {
                    @Override
                    public void onCompleted() {
                        if (null != mStringResult){
                            if (mStringResult.getCode() == 200){
                                // The view receives the response's message, not its data field.
                                view.sendCodeSuccess(mStringResult.getMessage());
                            }else {
                                MyToast.errorBig(mStringResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error shows a fixed toast, and the view is not called.
                        MyToast.errorBig("发送失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                }));
    }

    /**
     * 更新密码
     * @param account 手机号
     * @param code 验证码
     * @param newPwd 新密码
     */
    public void updatePassword(String account,String code,String newPwd){
        // The fields go in the POST body, not the URL, so no request log records the password.
        Map<String, String> params = new HashMap<>();
        // The keys account, code and newPwd are the names the service call receives, so renaming
        // one changes what is sent.
        params.put("account", account);
        params.put("code", code);
        params.put("newPwd", newPwd);
        // The stored session token is passed alongside the parameter map.
        mCompositeSubscription.add(mRetrofitService.updatePassword(SPUtils.getInstance("USER").getString("token"),
                params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<StringResult>() {
            @Override
            public void onCompleted() {
                if (null != mStringResult) {
                    // On a 200 code, a success toast with the server's message comes before the
                    // view callback. Other codes show the message as an error and leave the view
                    // untouched.
                    if (mStringResult.getCode() == 200) {
                        MyToast.successBig(mStringResult.getMessage());
                        view.updatePasswordSuccess();
                    } else {
                        MyToast.errorBig(mStringResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.d(e.getMessage());
                // Any stream error shows a fixed message; the exception text goes only to the log.
                MyToast.errorBig("更改密码失败");
            }

            @Override
            public void onNext(StringResult stringResult) {
                mStringResult = stringResult;
            }
        }));
    }
}
