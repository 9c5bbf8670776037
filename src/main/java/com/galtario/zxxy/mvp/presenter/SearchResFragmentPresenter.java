/*
 * Runs course searches for the search-result fragment and passes the found records to
 * ISearchResFragmentView. Both methods call searchCourse on the io scheduler and deliver on the
 * main thread: one sends a keyword only, the other a keyword plus a type. onNext stores the
 * response in mCourseList. onCompleted forwards getData().getRecords() only for a non-null
 * response with code 200. Errors are only logged, so the view hears nothing on failure. onCreate
 * builds the CompositeSubscription that onStop cancels, so it has to run first.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.iview.ISearchResFragmentView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SearchResFragmentPresenter extends BasePresenter<ISearchResFragmentView> {

    /**
     * Used by both methods. It holds the last response until that request's onCompleted reads it.
     */
    private CourseList mCourseList;
    private CompositeSubscription mCompositeSubscription;

    public SearchResFragmentPresenter(ISearchResFragmentView view) {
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
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * pageNum comes before pageSize here, in the order searchCourse takes them.
     */
    public void getCourseList(String keyword, int pageNum, int pageSize) {

        Subscription subscription = mRetrofitService.searchCourse(keyword, pageNum, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseList>() {
                    @Override
                    public void onCompleted() {

                        if (mCourseList != null && mCourseList.getCode() == 200){
                            // Only the record list reaches the view. The rest of the response is
                            // not passed on.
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
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * The type argument sits between the keyword and the paging values, which selects the
     * four-argument searchCourse overload.
     */
    public void getClassifyCourseList(String keyword, String type, int pageNum, int pageSize) {

        Subscription subscription = mRetrofitService.searchCourse(keyword, type, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseList>() {
                    @Override
                    public void onCompleted() {
                        if (mCourseList != null && mCourseList.getCode() == 200){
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
                });
        mCompositeSubscription.add(subscription);
    }
}
