/*
 * Loads the home screen's data through three independent requests: a course page, a banner bundle
 * and a VipPackage list. Each one subscribes on the IO scheduler and observes on the main thread.
 * Each stores the emitted response in its own field during onNext, and only in onCompleted, after
 * a code of 200, forwards it to the view. All three share the CompositeSubscription made in
 * onCreate, so they can run at the same time, must be started after onCreate, and are cancelled
 * together by onStop.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.IHomeFragmentView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFragmentPresenter extends BasePresenter<IHomeFragmentView> {
    /**
     * Each field holds the last response its request emitted, so that onCompleted can read it;
     * each request writes only its own field.
     */
    private HomeBanner mHomeBanner;
    private CompositeSubscription mCompositeSubscription;
    private CourseList mHomeCourse;
    private VipPackage mVipPackage;

    public HomeFragmentPresenter(IHomeFragmentView v) {
        super(v);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();

        //及时解除所有订阅关系
        if (mCompositeSubscription.hasSubscriptions()) {
            // Once unsubscribed, the composite cancels anything added later, until onCreate builds
            // a new one.
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * pageSize and pageNum go straight to the request; only the records of the returned page reach
     * the view.
     */
    public void getHomeCourse(int pageSize, int pageNum) {
        mCompositeSubscription.add(mRetrofitService.getHomeCourse(pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseList>() {
                    @Override
                    public void onCompleted() {
                        // getData() is read without a null check, so a 200 response must carry
                        // data.
                        if (mHomeCourse != null && mHomeCourse.getCode() == 200)
                            view.getCourseListSuccess(mHomeCourse.getData().getRecords());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CourseList courseList) {
                        mHomeCourse = courseList;
                    }
                }));
    }

    /**
     * Fetches one bundle and splits it: each section present in the response triggers its own view
     * callback, so the view may receive any subset of them.
     */
    public void getHomeBanner() {
        mCompositeSubscription.add(mRetrofitService.getHomeBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HomeBanner>() {
                    @Override
                    public void onCompleted() {
                        if (mHomeBanner != null && mHomeBanner.getCode() == 200) {
                            // getData() and getBanners() are dereferenced without checks; only the
                            // leaf sections are null-tested, so a response missing one section
                            // still delivers the others.
                            if (mHomeBanner.getData().getBanners().getBanner0() != null)
                                view.getBanners1Success(mHomeBanner.getData().getBanners().getBanner0());
                            // banner1 goes to the dialog callback, not to a banner callback.
                            if (null != mHomeBanner.getData().getBanners().getBanner1())
                                view.getDialogSuccess(mHomeBanner.getData().getBanners().getBanner1());
                            if (mHomeBanner.getData().getBanners().getBanner2() != null)
                                view.getBanners2Success(mHomeBanner.getData().getBanners().getBanner2());
                            if (mHomeBanner.getData().getCourseTypes() != null)
                                view.getCourseTypesSuccess(mHomeBanner.getData().getCourseTypes());
                            if (mHomeBanner.getData().getCxCourse() != null)
                                view.getNewCourseSuccess(mHomeBanner.getData().getCxCourse());
                            if (mHomeBanner.getData().getTodayHotCourse() != null)
                                view.getTodayHotCourseSuccess(mHomeBanner.getData().getTodayHotCourse());
                            // -1 is the only count that is not forwarded; for example, a count of
                            // 0 still reaches getOnLineNumSuccess.
                            if (mHomeBanner.getData().getOnlineNum() != -1)
                                view.getOnLineNumSuccess(mHomeBanner.getData().getOnlineNum());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(HomeBanner homeBanner) {
                        mHomeBanner = homeBanner;
                    }
                }));
    }

    /**
     * Only a response with code 200 reaches showVipPackage; any other outcome leaves the view
     * untouched.
     */
    public void vipPackage() {
        mCompositeSubscription.add(mRetrofitService.vipPackageList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VipPackage>() {
                    @Override
                    public void onCompleted() {
                        if (mVipPackage != null && mVipPackage.getCode() == 200) {
                            view.showVipPackage(mVipPackage);
                        }
                    }

                    @Override
                    public void onNext(VipPackage vipPackage) {
                        mVipPackage = vipPackage;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));

    }
}
