/*
 * Loads the VIP-center data for a view: it submits an order, fetches the coupon list, refreshes
 * the stored user and loads the VIP package list. Each request runs the inherited Retrofit call on
 * the IO scheduler and handles the result on the Android main thread. Every request except the
 * package list first reads the token from the "USER" preferences store. onNext only keeps the
 * response body in a field, and onCompleted then checks for code 200 before passing the data to
 * the view. onCreate has to run before any request because it builds the subscription set and the
 * user DAO, and onStop cancels every request still in that set.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.entity.OrderInfo;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.IVIPCenterActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VIPCenterActivityPresenter extends BasePresenter<IVIPCenterActivityView> {

    /**
     * Holds every request subscription so that onStop can cancel them together; it is null until
     * onCreate runs.
     */
    private CompositeSubscription mCompositeSubscription;

    private UserDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        mCompositeSubscription = new CompositeSubscription();
        // Used only by getUserInfo, to write the refreshed user to local storage.
        dao = new UserDao();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Acts only when at least one request has been added; after the unsubscribe, clear empties
        // the set.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription.clear();
        }
    }

    public VIPCenterActivityPresenter(IVIPCenterActivityView view) {
        super(view);
    }

    /**
     *  提交订单
     */
    public void submitOrder(OrderInfo.DataBean dataBean){

        // The token is read again on every call, so a login saved after onCreate is still sent.
        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(
                mRetrofitService.submitOrder(token,dataBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<OrderInfo>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.d("onCompleted()");
                            // onCompleted runs only when the stream ends without error, so this
                            // sees the last body stored by onNext. A missing body or any code
                            // other than 200 goes to submitOrderError, the same callback that a
                            // network failure gets.
                            if (mOrderInfo != null&&mOrderInfo.getCode()==200) {
                                view.submitOrderSuccess(mOrderInfo.getData());
                            }else {
                                view.submitOrderError();
                            }

                        }
                        @Override
                        public void onError (Throwable e){
                            e.printStackTrace();
                            LogUtils.d("提交订单失败");
                            // A transport or parsing failure ends here instead of in onCompleted,
                            // so the view is told of the failure without any body being checked.
                            view.submitOrderError();
                        }

                        @Override
                        public void onNext (OrderInfo orderInfo){
                            mOrderInfo = orderInfo;
                        }
                    })
        );
    }

    /**
     * Last order response, written by onNext and read by onCompleted; each new response overwrites
     * it.
     */
    private OrderInfo mOrderInfo;

    /**
     * 得到优惠券列表
     */
    public void getCouponList(){

        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(
                mRetrofitService.getCouponList(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CouponListBean>() {
                            @Override
                            public void onCompleted() {
                                // A code-200 body hands its data to the view; for any other code,
                                // the server's own message is shown in a toast instead.
                                if (mCouponListBean != null&&mCouponListBean.getCode()==200) {
                                    view.handleCouponList(mCouponListBean.getData());
                                }else {
                                    MyToast.errorBig(mCouponListBean.getMessage());
                                }
                            }
                            @Override
                            public void onError (Throwable e){
                                e.printStackTrace();
                                // A failure is shown only as a toast, and the view gets no
                                // callback, unlike a failure in submitOrder.
                                MyToast.errorBig("获取失败");

                            }

                            @Override
                            public void onNext (CouponListBean couponListBean){
                                mCouponListBean = couponListBean;
                            }
                        })
        );
    }

    /**
     * Last coupon response, written by onNext and read by onCompleted.
     */
    private CouponListBean mCouponListBean;

    /**
     *  重新获取用户对象
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance("USER").getString("token");
        mCompositeSubscription.add(
                mRetrofitService.getUserInfoByToken(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserInfo>() {
                            @Override
                            public void onCompleted() {
                                // Only a code-200 body is written to the local user store and
                                // shown; a refusal, e.g. an ended login, leaves both as they were.
                                if (mUserInfo != null && mUserInfo.getCode() == 200) {
                                    // The local copy is updated before the view is refreshed, so
                                    // both show the same user.
                                    dao.updateUser(mUserInfo.getData());
                                    view.showUserInfo(mUserInfo.getData());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                MyToast.errorBig("获取失败，请稍后重试！");
                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                mUserInfo = userInfo;
                            }
                        })
        );
    }

    /**
     * Last user response, written by onNext and read by onCompleted.
     */
    private UserInfo mUserInfo;


    /**
     *  获取VIP页面列表
     */
    public void vipPackage() {
        // No token is sent for the package list, unlike the other three requests.
        mCompositeSubscription.add(
                mRetrofitService.vipPackageList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VipPackage>() {
                            @Override
                            public void onCompleted() {
                                // The view is called only for a 200 body; any other result,
                                // including a failure handled in onError, never reaches it.
                                if (mVipPackage != null&&mVipPackage.getCode()==200) {
                                    view.showVipPackage(mVipPackage);
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(VipPackage vp) {
                                mVipPackage = vp;
                            }
                        })
        );
    }

    /**
     * Last package response, written by onNext and read by onCompleted.
     */
    private VipPackage mVipPackage;

}
