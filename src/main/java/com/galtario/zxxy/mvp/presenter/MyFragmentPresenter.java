/*
 * Refreshes the signed-in user's profile from the server with the saved token, writes it to the
 * local user store and shows it. The request runs on an IO thread with results on the main thread;
 * onNext keeps the item and onCompleted acts on it. onCreate must run first to create the
 * subscription container and the DAO, and onStop cancels the pending request.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IMyFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyFragmentPresenter extends BasePresenter<IMyFragmentView> {

    private CompositeSubscription mCompositeSubscription;
    private UserInfo mUserInfo;
    private UserDao dao;

    public MyFragmentPresenter(IMyFragmentView view) {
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

        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void getUserInfo() {

        // The token is read from the USER preferences when the call is made.
        mCompositeSubscription.add(mRetrofitService.getUserInfoByToken(SPUtils.getInstance("USER").getString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        // An empty stream calls no view method.
                        if (mUserInfo!=null){
                            if (mUserInfo.getCode()==200){
                                // Writes the fresh data to the local store before showing it; a
                                // non-200 code passes the server message to getUserInfoError
                                // instead.
                                dao.updateUser(mUserInfo.getData());
                                view.showUserInfo(mUserInfo);
                            }else {
                                view.getUserInfoError(mUserInfo.getMessage());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors pass a fixed text to the same getUserInfoError callback used for
                        // non-200 codes.
                        e.printStackTrace();
                        view.getUserInfoError("获取失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        mUserInfo = userInfo;
                    }
                })
        );
    }

}
