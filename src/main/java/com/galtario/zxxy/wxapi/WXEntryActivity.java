/*
 * Handles the result WeChat returns after a login or share request. onCreate creates the
 * subscription holder, database access object and network service, then hands the launching intent
 * to the shared WeChat API, which dispatches to onResp. A successful login sends the returned code
 * to the server and keeps the emitted user in mUserInfo. When the request completes, the code
 * either opens phone binding or stores the session in the USER preferences and the local database.
 * Every handled outcome finishes the activity, and onDestroy cancels a pending request.
 */
package com.galtario.zxxy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.RetrofitHelper;
import com.galtario.zxxy.mvp.RetrofitService;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.ui.user.BindingPhoneActivity;
import com.galtario.zxxy.utils.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * @attention 微信回调类 所需包名为 包名+.wxapi
 * @abstract 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  /**
   * 微信登录类型
   */
  private final int TYPE_LOGIN = 1;
  /**
   * 微信分享类型
   */
  private final int TYPE_SHARE = 2;

  /**
   * Set by onNext and read only in onCompleted; stays null if the stream completes without
   * emitting, which counts as a failed login.
   */
  private UserInfo mUserInfo;
  /**
   * Holds the login request so onDestroy can cancel it if the activity closes before the reply
   * arrives.
   */
  private CompositeSubscription mCompositeSubscription;
  private RetrofitService mRetrofitService;
  private UserDao dao;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    mCompositeSubscription = new CompositeSubscription();
    dao = new UserDao();
    mRetrofitService = RetrofitHelper.getInstance().getServer();
    // Runs last because the callback it triggers uses the subscription holder, service and dao set
    // up above.
    MyApp.mWxApi.handleIntent(getIntent(), this);
  }

  @Override public void onReq(BaseReq req) {

  }

  @Override public void onResp(BaseResp resp) {
    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
      // The type is matched against TYPE_LOGIN (1) and TYPE_SHARE (2); any other type does nothing
      // here.
      switch (resp.getType()) {
        case TYPE_LOGIN:
          // The cast is done only inside the login case, where the response carries the auth code.
          String code = ((SendAuth.Resp) resp).code;
          LogUtils.d("code received");
          // The request runs on the IO scheduler and its callbacks on the main thread, where
          // toasts and startActivity are called.
          mCompositeSubscription.add(mRetrofitService.weChatLogon(code)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Observer<UserInfo>() {
                @Override public void onCompleted() {
                  // Success needs both a reply and a code of 200; anything else shows the error
                  // toast.
                  if (mUserInfo != null && mUserInfo.getCode() == 200) {
                    LogUtils.d(mUserInfo.getData().getPhone());
                    // With no phone number, the open id goes to BindingPhoneActivity and no login
                    // state is saved here.
                    if (mUserInfo.getData().getPhone() == null
                        || TextUtils.isEmpty(mUserInfo.getData().getPhone())) {
                      Intent intent = new Intent(WXEntryActivity.this, BindingPhoneActivity.class);
                      intent.setAction("BindingPhoneActivity");
                      intent.putExtra("open_id", mUserInfo.getData().getOpenid());
                      startActivity(intent);
                    } else {
                      LogUtils.d(mUserInfo.getData().getId());
                      // Marks the session logged in and stores id, vip flag, phone and token in
                      // the USER preferences before updating the database.
                      SPUtils.getInstance("USER").put("is_login", true);
                      SPUtils.getInstance("USER").put("user_id", mUserInfo.getData().getId());
                      SPUtils.getInstance("USER").put("vip", mUserInfo.getData().getVip());
                      SPUtils.getInstance("USER").put("phone", mUserInfo.getData().getPhone());
                      SPUtils.getInstance("USER").put("token", mUserInfo.getData().getToken());
                      /**
                       * 查询数据库中是否有此用户
                       */
                      if (dao.queryUser(mUserInfo.getData().getId()) == null) {
                        dao.insertUser(mUserInfo.getData());
                      } else {
                        dao.updateUser(mUserInfo.getData());
                      }
                      MyToast.successBig("登录成功！");
                    }
                  } else {
                    MyToast.errorBig("登录失败，请稍后重试");
                  }
                  // Reached on every branch, including after starting the binding screen.
                  finish();
                }

                // Failures skip onCompleted, so this path must finish the activity itself.
                @Override public void onError(Throwable e) {
                  e.printStackTrace();
                  LogUtils.d(e.getMessage());
                  MyToast.errorBig("登录失败，请稍后重试");
                  e.printStackTrace();
                  finish();
                }

                @Override public void onNext(UserInfo user) {
                  mUserInfo = user;
                }
              }));

          break;
        case TYPE_SHARE:
          MyToast.info("分享成功");
          finish();
          break;
      }
    } else {
      // Any failed response that is not a share is reported as a login failure.
      if (TYPE_SHARE == resp.getType()) {
        MyToast.errorBig("分享失败");
      } else {
        MyToast.errorBig("登录失败");
      }
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unsubscribing cancels an in-flight login so its callbacks do not run against a destroyed
    // activity.
    if (mCompositeSubscription.hasSubscriptions()) {
      mCompositeSubscription.unsubscribe();
    }
  }
}
