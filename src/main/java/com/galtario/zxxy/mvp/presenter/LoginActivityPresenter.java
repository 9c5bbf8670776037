/*
 * Drives the login screen: it starts a WeChat authorization through the shared app API, asks the
 * server for an SMS code, logs in with a code or a password, fetches VIP packages, and stores the
 * logged-in user. Each network call runs on an IO thread and delivers on the main thread, where
 * onNext only stores the emitted item in a field and onCompleted checks that item for code 200
 * before calling the view. onCreate must run before any request, since it creates the subscription
 * container and the DAO, and onStop cancels every pending request. saveUser reads mUserInfo, so a
 * code or password login must have completed first.
 */
package com.galtario.zxxy.mvp.presenter;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.ILoginActivityView;
import com.galtario.zxxy.mvp.post.PwdLoginBean;
import com.galtario.zxxy.utils.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginActivityPresenter extends BasePresenter<ILoginActivityView> {

    /**
     * Written by both codeLogin and pwsLogin when an item arrives, and read by saveUser to persist
     * the user.
     */
    private UserInfo mUserInfo;
    private VipPackage mVipPackage;
    /**
     * Null until onCreate runs; every request is added here so onStop can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the sendCode response between onNext and onCompleted.
     */
    private StringResult mStringResult;
    private UserDao dao;



    public LoginActivityPresenter(ILoginActivityView view) {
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

        // In RxJava 1 an unsubscribed CompositeSubscription stays unsubscribed, so any request
        // added after this point is unsubscribed as soon as it is added.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Copies the current mUserInfo data into the USER preferences (login flag, id, phone, vip,
     * token) and then into the DAO; the token stored here is the one other presenters read for
     * authenticated requests.
     */
    public void saveUser(){
        SPUtils.getInstance("USER").put("is_login",true);
        SPUtils.getInstance("USER").put("user_id",mUserInfo.getData().getId());
        SPUtils.getInstance("USER").put("phone",mUserInfo.getData().getPhone());
        SPUtils.getInstance("USER").put("vip",mUserInfo.getData().getVip());
        SPUtils.getInstance("USER").put("token",mUserInfo.getData().getToken());
        // Looks the user up by id first, so a second login with the same id goes through
        // updateUser rather than insertUser.
        if (dao.queryUser(mUserInfo.getData().getId())==null){
            dao.insertUser(mUserInfo.getData());
        }else {
            dao.updateUser(mUserInfo.getData());
        }

    }

    /**
     * Returns after noWeChat when the WeChat app is not installed; otherwise it sends an
     * authorization request and does not wait for any answer here.
     */
    public void weChatLogin(Context context) {
        if (!MyApp.mWxApi.isWXAppInstalled()) {
            view.noWeChat();
            return;
        }

        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value travels with the request and comes back with the authorization response,
        // so the receiver can match the two.
        req.state = "diandi_wx_login";
        MyApp.mWxApi.sendReq(req);
    }

    /**
     * Requests a verification code for the given number; on code 200 the view gets the response
     * data, otherwise the server message or a fixed failure text is toasted.
     */
    public void sendCode(String mobile) {
        LogUtils.d(mobile);
        mCompositeSubscription.add(mRetrofitService.sendCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // Null when the stream completed without emitting an item.
                        if (mStringResult != null) {
                            LogUtils.d("onCompleted()"+mStringResult.getCode()+mStringResult.getData()+mStringResult.getMessage());
                            if (mStringResult.getCode() == 200){
                                view.sendCodeSuccess(mStringResult.getData());
                            }else {
                                MyToast.errorBig(mStringResult.getMessage());
                            }
                        }else {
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
                        mStringResult = stringResult;
                    }
                })
        );
    }

    /**
     * Logs in with phone and SMS code; on success the view receives the whole UserInfo, and the
     * same object stays in mUserInfo for a later saveUser call.
     */
    public void codeLogin(String phone,String code) {
        mCompositeSubscription.add(mRetrofitService.codeLogin(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        // A null result shows the same toast as onError.
                        if(mUserInfo != null && mUserInfo.getCode()==200){

                            view.codeLogin(mUserInfo);
                        }else{
                            MyToast.errorBig(mUserInfo == null ? "登录失败" : mUserInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToast.errorBig("登录失败");
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                    }
                })
        );
    }

    /**
     * Same flow as codeLogin but posts a PwdLoginBean, and also logs the result and the error
     * message.
     */
    public void pwsLogin(PwdLoginBean pwdLoginBean) {
        mCompositeSubscription.add(mRetrofitService.passwordLogin(pwdLoginBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.e(mUserInfo);
                        if(mUserInfo != null && mUserInfo.getCode()==200){
                            view.pwsLogin(mUserInfo);
                        }else{
                            // As in codeLogin, a null result shows the onError toast.
                            MyToast.errorBig(mUserInfo == null ? "登录失败" : mUserInfo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        e.printStackTrace();
                        MyToast.errorBig("登录失败");

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                    }
                })
        );
    }
    /**
     * Shows the package list only on code 200; any other code, an empty stream or an error leaves
     * the view unchanged.
     */
    public void vipPackage() {
        mCompositeSubscription.add(mRetrofitService.vipPackageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPackage>() {
                    @Override
                    public void onCompleted() {
                        if (mVipPackage!=null && mVipPackage.getCode() == 200){
                            view.showVipPackage(mVipPackage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VipPackage vipPackage) {
                        mVipPackage = vipPackage;
                    }
                })
        );
    }
}
