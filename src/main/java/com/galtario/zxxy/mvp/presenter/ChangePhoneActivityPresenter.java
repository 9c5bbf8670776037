/*
 * Sends an SMS code and replaces the account's phone number, then writes the new number into the
 * locally stored user record. sendCode and updatePhone keep their responses in separate fields,
 * each set by onNext and read in onCompleted. On a 200 reply, updatePhone loads the local user by
 * the stored user id, sets the new phone and saves it through updateUser before telling the view.
 * Requests run on an IO thread with main-thread callbacks, and onCreate must run first.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IChangePhoneActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChangePhoneActivityPresenter extends BasePresenter<IChangePhoneActivityView>{

    private CompositeSubscription mCompositeSubscription;
    private UserInfo mUserInfo;
    /**
     * mStringResult serves sendCode and mStringResultBean serves updatePhone; neither is cleared
     * between calls.
     */
    private StringResult mStringResult,mStringResultBean;
    private UserDao dao;

    public ChangePhoneActivityPresenter(IChangePhoneActivityView view) {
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
     * Writes the given record over the stored one through the DAO, on the calling thread.
     */
    public void updateUser(UserInfo.DataBean user){
        dao.updateUser(user);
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
                                // The view receives the response's message; a stream with no
                                // emission gets no toast and no view call.
                                view.sendCodeSuccess(mStringResult.getMessage());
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
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                }));
    }

    /**
     * 修改手机号
     * @param oldPhone 原手机号
     * @param newPhone 新手机号
     * @param code 验证码
     */
    public void updatePhone(String oldPhone,String newPhone,String code){
        // The arguments go in the order token, code, new phone, old phone, which differs from this
        // method's own parameter order.
        mCompositeSubscription.add(mRetrofitService.updatePhone(SPUtils.getInstance("USER").getString("token"),
                code,newPhone,oldPhone)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<StringResult>() {
            @Override
            public void onCompleted() {
                if (null != mStringResultBean) {
                    if (mStringResultBean.getCode() == 200) {
                        MyToast.successBig(mStringResultBean.getMessage());
                        // Precondition: a local record must exist for the stored user_id, because
                        // the result is used without a null check. The database read happens on
                        // the main thread.
                        UserInfo.DataBean user = dao.queryUser(SPUtils.getInstance("USER").getInt("user_id"));
                        // newPhone is captured from the enclosing method, so the saved value is
                        // the one sent in the request.
                        user.setPhone(newPhone);
                        updateUser(user);
                        // The view hears of success only after the local record has been updated.
                        view.updatePhoneSuccess();
                    } else {
                        MyToast.errorBig(mStringResultBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.d(e.getMessage());
                MyToast.errorBig("更换手机号码失败");
            }

            @Override
            public void onNext(StringResult stringResult) {
                mStringResultBean = stringResult;
            }
        }));
    }
}
