/*
 * Fetches what the play screen shows and hands each piece to IPlayActivityView: whether a course
 * is collected, the course detail and the user info. All three requests follow one pattern. The
 * Retrofit call runs on the io scheduler, onNext stores the response in a field, and onCompleted
 * forwards it only when it is non-null with code 200. Errors and non-200 codes are only logged or
 * dropped, so the view gets no callback for them. onCreate builds the CompositeSubscription that
 * onStop cancels, so it must run before any request.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseDetail;
import com.galtario.zxxy.mvp.entity.CourseIsCollect;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IPlayActivityView;
import com.galtario.zxxy.utils.SPUtils;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PlayActivityPresenter extends BasePresenter<IPlayActivityView> {

    /**
     * Each of these three fields keeps the last response of one request until that request's
     * onCompleted reads it.
     */
    private CourseDetail mCourseDetail;
    private CourseIsCollect mCourseIsCollect;
    private UserInfo mUserInfo;
    /**
     * Stays null until onCreate, so requests and onStop rely on onCreate having run.
     */
    private CompositeSubscription mCompositeSubscription;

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

    public PlayActivityPresenter(IPlayActivityView view) {
        super(view);
    }

    /**
     * Unlike getUserInfo, this method takes the token from the caller instead of reading it from
     * SPUtils.
     */
    public void courseIsCollect(String token, int courseId) {
        Subscription subscription = mRetrofitService.courseIsCollect(token, courseId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseIsCollect>() {
                    @Override
                    public void onCompleted() {
                        if (mCourseIsCollect != null && mCourseIsCollect.getCode() == 200) {
                            // Only the boolean from isData() reaches the view, not the wrapper
                            // with its code.
                            view.getCourseIsCollection(mCourseIsCollect.isData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CourseIsCollect collect) {
                        mCourseIsCollect = collect;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * The id goes to getCourseDetail as a String and the user id as an int, both passed as they
     * are. No token is sent.
     */
    public void getCourseDetails(String id, int user_id) {
        Subscription subscription = mRetrofitService.getCourseDetail(id, user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseDetail>() {
                    @Override
                    public void onCompleted() {
                        if (mCourseDetail != null && mCourseDetail.getCode() == 200) {
                            // The view gets getData() of the response, not the wrapper object.
                            view.getCourseDetailSuccess(mCourseDetail.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is written through LogUtils before the stack trace. Nothing
                        // reaches the view.
                        LogUtils.d(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CourseDetail detail) {
                        mCourseDetail = detail;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void getUserInfo() {

        // The token is read from the "USER" instance on every call, so a token stored later is
        // used by the next request.
        String token = SPUtils.getInstance("USER").getString("token");

        Subscription subscription = mRetrofitService.getUserInfoByToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                        if (mUserInfo != null &&
                                mUserInfo.getCode() == 200){
                            view.showUserInfo(mUserInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UserInfo info) {
                        mUserInfo = info;
                    }
                });

        // Registering the subscription lets onStop cancel this request along with the others.
        mCompositeSubscription.add(subscription);
    }
}
