/*
 * Fetches the user's course browsing history with the token from the "USER" preferences and shows
 * it on the view. The call runs on the IO scheduler, returns on the main thread, and is held in a
 * CompositeSubscription made in onCreate and cancelled in onStop.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CourseSkimHistoryDataList;
import com.galtario.zxxy.mvp.iview.CourseHistoryFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CourseHistoryFragmentPresenter extends BasePresenter<CourseHistoryFragmentView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Latest reply, written by onNext and read in onCompleted; it persists between calls.
     */
    private CourseSkimHistoryDataList mCourseHistoryBean;

    public CourseHistoryFragmentPresenter(CourseHistoryFragmentView view){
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
     * onCreate must run first, or the composite is null. Only a code 200 reply reaches the view;
     * other codes and errors leave it uncalled, so the view gets no signal that loading stopped.
     */
    public void getCourseHistory(){
        mCompositeSubscription.add(
                mRetrofitService.courseSkimHistory(SPUtils.getInstance("USER").getString("token"))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CourseSkimHistoryDataList>() {
                            @Override
                            public void onCompleted() {
                                if (mCourseHistoryBean != null && mCourseHistoryBean.getCode() == 200){
                                    view.showCourseHistory(mCourseHistoryBean);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(CourseSkimHistoryDataList courseSkimHistoryDataList) {
                            mCourseHistoryBean = courseSkimHistoryDataList;
                            }
                        })
        );
    }
}
