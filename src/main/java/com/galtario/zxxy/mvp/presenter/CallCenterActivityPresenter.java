/*
 * Reads the logged-in user from the local database for display, and sends a phone-callback
 * appointment request to the server. getUserInfo is synchronous and uses the user id stored in the
 * "USER" preferences. orderFeedback sends the phone in a map with the stored token, runs the
 * request on an IO thread and reports on the main thread. onCreate must run first to create the
 * DAO and the subscription container.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.CallCenterActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CallCenterActivityPresenter extends BasePresenter<CallCenterActivityView>{

    private CompositeSubscription mCompositeSubscription;
    private StringResult mStringResult;
    private UserDao dao;

    public CallCenterActivityPresenter(CallCenterActivityView view) {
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

    public void getUserInfo(){
        // The database query runs on the calling thread rather than through Rx, and its result
        // goes to the view as returned.
        view.showUserInfo(dao.queryUser(SPUtils.getInstance("USER").getInt("user_id")));
    }

    /**
     * 电话专员，反馈预约
     * @param phone 手机号
     */
    public void orderFeedback(String phone){
        Map<String,String> map = new HashMap<>();
        // The map carries the phone under the key "phone" to the service call.
        map.put("phone",phone);
        mCompositeSubscription.add(mRetrofitService.orderFeedback(SPUtils.getInstance("USER").getString("token"),
                map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // Success needs a received result with code 200. A non-200 code shows the
                        // server's message, and a stream with no emission shows the fixed fallback
                        // text.
                        if (null != mStringResult && mStringResult.getCode() == 200){
                            view.handleOrderFeedback(mStringResult);
                        }else {
                            MyToast.errorBig(null != mStringResult ? mStringResult.getMessage() : "反馈失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A stream error shows the same fallback text as an empty stream; the
                        // stack trace is printed.
                        MyToast.errorBig("反馈失败");
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                }));
    }
}
