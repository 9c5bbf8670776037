/*
 * Loads one page of comments for a course without a token and hands only that page's records to
 * the fragment's view. The request runs on the IO scheduler and its result is observed on the main
 * thread. onNext caches the result, and onCompleted forwards it only when the code is 200.
 * onCreate creates the subscription container and must come first, and onStop cancels a page
 * request that is still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseCommentList;
import com.galtario.zxxy.mvp.iview.ICommentFragmentView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentFragmentPresenter extends BasePresenter<ICommentFragmentView> {


    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the response from onNext until onCompleted reads it.
     */
    private CourseCommentList mCourseCommentList;

    public CommentFragmentPresenter(ICommentFragmentView view) {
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
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }


    public void getCourseCommentList(int courseId, int pageNum, int pageSize) {
        // The arguments go in the order courseId, pageNum, pageSize, which is the reverse of the
        // pageSize-then-pageNum order used by the other paging presenters in this package.
        mCompositeSubscription.add(mRetrofitService.getCourseCommentList(courseId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseCommentList>() {
                    @Override
                    public void onCompleted() {
                        if (mCourseCommentList != null && mCourseCommentList.getCode() == 200) {
                            // Only the records list from the data wrapper reaches the view.
                            view.getCommentListSuccess(mCourseCommentList.getData().getRecords());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed and the view gets no callback. A response that
                        // is missing or not 200 is likewise dropped without any notice.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CourseCommentList courseCommentList) {
                        mCourseCommentList = courseCommentList;
                    }
                }));
    }
}
