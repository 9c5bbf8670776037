/*
 * Fetches a page of courses for a course type on an IO thread and hands the records to the view on
 * the main thread. onNext only keeps the reply in a field. onCompleted then checks for code 200
 * and non-null data before calling the view, so a failed request reaches only onError and the view
 * hears nothing. onCreate must run before getCourseList, because it creates the subscription
 * holder.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.iview.ICourseClassifyActivityView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads one page of the courses of a course type.
 */
public class CourseClassifyActivityPresenter extends BasePresenter<ICourseClassifyActivityView> {

    /**
     * Written by onNext and read by onCompleted of the same request.
     */
    private CourseList mCourseList;
    private CompositeSubscription mCompositeSubscription;

    public CourseClassifyActivityPresenter(ICourseClassifyActivityView view) {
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
        // Unsubscribing cancels requests still running. After that the CompositeSubscription
        // unsubscribes anything added to it at once, so later getCourseList calls do not run.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void getCourseList(int typeId, int pageNum, int pageSize) {
        mCompositeSubscription.add(mRetrofitService.typeCourses(typeId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseList>() {
                    @Override
                    public void onCompleted() {
                        if (mCourseList != null && mCourseList.getCode() == 200 && mCourseList.getData() != null) {
                            view.getCourseListSuccess(mCourseList.getData().getRecords());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CourseList courseList) {
                        mCourseList = courseList;
                    }
                }));
    }
}
