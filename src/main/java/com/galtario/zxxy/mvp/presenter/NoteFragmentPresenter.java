/*
 * Requests one page of notes for a course and passes the list to the view when the server answers
 * with code 200. The response is held in mCourseNoteList from onNext and checked in onCompleted on
 * the main thread; errors only print a stack trace and show a fixed toast. mCompositeSubscription
 * is created in onCreate, which must come before any request, and onStop unsubscribes it.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseNoteList;
import com.galtario.zxxy.mvp.iview.INoteFragmentView;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter that loads a page of course notes for a given course.
 */
public class NoteFragmentPresenter extends BasePresenter<INoteFragmentView> {
    private CompositeSubscription mCompositeSubscription;
    private CourseNoteList mCourseNoteList;

    public NoteFragmentPresenter(INoteFragmentView view) {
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
     * The parameters are ints and are passed on unchanged in the order course id, page number,
     * page size. Callers must keep page number and page size in that order.
     */
    public void getCourseNoteList(int courseId, int pageNum, int pageSize) {
        // This request sends no token; only the course id and paging values go to the service.
        mCompositeSubscription.add(mRetrofitService.getCourseNoteList(courseId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CourseNoteList>() {
                    @Override
                    public void onCompleted() {
                        // Only a code-200 list reaches the view. Another code, or no response at
                        // all, gives neither a callback nor a toast.
                        if (mCourseNoteList != null && mCourseNoteList.getCode() == 200) {
                            view.getCourseNoteListSuccess(mCourseNoteList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(CourseNoteList courseNoteList) {
                        mCourseNoteList = courseNoteList;
                    }
                }));
    }

}
