/*
 * Sends an SMS code, then binds a phone number using that code and a password; the server replies
 * with the user's full info, which the view receives on a 200 code. saveUser then writes the
 * session into the "USER" preference store and inserts or updates the local user record. The view
 * must call saveUser only after bindPhone has delivered its result, because saveUser reads the
 * mUserInfo field that bindPhone's onNext fills. Network calls run on an IO thread with callbacks
 * on the main thread, and onCreate must run first.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IBindingPhoneActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for binding a phone number.
 */
public class BindingPhoneActivityPresenter extends BasePresenter<IBindingPhoneActivityView>{

    private CompositeSubscription mCompositeSubscription;
    /**
     * Filled by bindPhone's onNext and read by saveUser; it is null until a bind response arrives.
     */
    private UserInfo mUserInfo;
    private StringResult mStringResult;
    private UserDao dao;

    public BindingPhoneActivityPresenter(IBindingPhoneActivityView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCompositeSubscription = new CompositeSubscription();
        dao = new UserDao();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * 保存到本地
     */
    public void saveUser(){
        SPUtils.getInstance("USER").put("is_login",true);
        // The other presenters in this package read user_id from the same store to find the local
        // user record.
        SPUtils.getInstance("USER").put("user_id",mUserInfo.getData().getId());
        SPUtils.getInstance("USER").put("phone",mUserInfo.getData().getPhone());
        SPUtils.getInstance("USER").put("token",mUserInfo.getData().getToken());
        // A user id that is already stored is updated instead of being inserted again; for
        // example, binding id 7 twice inserts on the first call and updates on the second.
        if (dao.queryUser(mUserInfo.getData().getId()) == null){
            dao.insertUser(mUserInfo.getData());
        }else {
            dao.updateUser(mUserInfo.getData());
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
                        // If the stream completes without emitting, nothing happens: no toast and
                        // no view call.
                        if (null != mStringResult){
                            if (mStringResult.getCode() == 200){
                                // The view receives the data field of the response.
                                view.sendCodeSuccess(mStringResult.getData());
                            }else {
                                MyToast.errorBig(mStringResult.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.errorBig("发送失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(StringResult sendCodeBean) {
                        mStringResult = sendCodeBean;
                    }
                }));
    }

    /**
     * 绑定手机号
     * @param phone 手机号
     * @param code 短信验证码
     * @param password 密码
     */
    public void bindPhone(String phone,String code,String password){
        mCompositeSubscription.add(mRetrofitService.bindPhone(phone,code,password)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<UserInfo>() {
            @Override
            public void onCompleted() {
                // An empty stream returns here, before the log line that reads fields of
                // mUserInfo.
                if (mUserInfo == null){
                    return;
                }
                LogUtils.d("onCompleted()::"+mUserInfo.getCode()+mUserInfo.getMessage());
                if (mUserInfo != null && mUserInfo.getCode() == 200){
                    view.bindPhoneSuccess(mUserInfo);
                }else {
                    // A non-200 response shows the server's message as a toast, and the view is
                    // not notified.
                    MyToast.errorBig(mUserInfo.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("onError()::"+e.getMessage());
                MyToast.errorBig("绑定失败，请稍后再试！");
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mUserInfo = userInfo;
            }
        }));
    }
}
