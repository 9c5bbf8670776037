/*
 * Fetches one page of a course's question-and-answer list and hands a successful page to the
 * fragment view. The request runs on an IO thread and its callbacks run on the Android main
 * thread. onNext keeps the emitted list in a field, and onCompleted reads that field, so the view
 * hears only after the stream ends. onCreate must run before any request, because it builds the
 * subscription container that onStop later empties.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseAskList;
import com.galtario.zxxy.mvp.iview.IAskFragmentView;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AskFragmentPresenter extends BasePresenter<IAskFragmentView>{

    /**
     * Holds every in-flight request so onStop can cancel them together; it stays null until
     * onCreate runs.
     */
    private CompositeSubscription mCompositeSubscription;

    public AskFragmentPresenter(IAskFragmentView view) {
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
        // Once a CompositeSubscription is unsubscribed, it cancels anything added to it later, so
        // requests made after onStop are dropped at once unless onCreate runs again.
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Last list passed to onNext; it is not cleared between calls.
     */
    private CourseAskList mCourseAskList;

    /**
     * 获取课程问答列表
     * @param courseId 课程ID
     * @param pageNum 页号
     * @param pageSize 每页行数
     */
    public void getCourseAskList(int courseId, int pageNum, int pageSize){
        mCompositeSubscription.add(mRetrofitService.getCourseAskList(courseId,pageNum,pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CourseAskList>() {
            @Override
            public void onCompleted() {
                // A page reaches the view only when a result arrived and its code is 200; any
                // other code, or a stream that completes without emitting, gives no feedback at
                // all.
                if (null != mCourseAskList && mCourseAskList.getCode() == 200){
                    view.getCourseAskListSuccess(mCourseAskList);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                MyToast.errorBig("获取失败");
            }

            @Override
            public void onNext(CourseAskList courseAskList) {
                mCourseAskList = courseAskList;
            }
        }));
    }
}
