/*
 * Loads one page of the user's collections and hands it to the view, or reports a failure. The
 * request runs on the IO scheduler, returns on the main thread, and is held by a
 * CompositeSubscription made in onCreate and cancelled in onStop, so onCreate must run before
 * getCollection.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.Collection;
import com.galtario.zxxy.mvp.iview.ICourseCollectFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CourseCollectFragmentPresenter extends BasePresenter<ICourseCollectFragmentView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Latest reply from onNext, kept between calls and read in onCompleted.
     */
    private Collection mCollection;

    public CourseCollectFragmentPresenter(ICourseCollectFragmentView view){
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
        // Only a non-empty composite is unsubscribed; once it is, RxJava 1 cancels any later add
        // at once, so a new request after onStop needs onCreate to run again.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
    /**
     * state, pageSize and pageNum are passed through as strings; the token comes from the "USER"
     * preferences.
     */
    public void getCollection(String state,String pageSize,String pageNum){
        mCompositeSubscription.add(
                mRetrofitService.selectCollection(SPUtils.getInstance("USER").getString("token"),state,pageSize,pageNum)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Collection>() {
                            @Override
                            public void onCompleted() {
                                // Only code 200 is shown. Other codes and errors only tell the view
                                // the page failed, with no message.
                                if (mCollection!=null&&mCollection.getCode() == 200) {
                                    view.showCourseCollection(mCollection);
                                } else {
                                    view.showCourseCollectionFailed();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                                // Errors reach the view through the same callback as a non-200
                                // code, so the view cannot tell the two apart.
                                e.printStackTrace();
                                view.showCourseCollectionFailed();
                            }

                            @Override
                            public void onNext(Collection collection) {
                            mCollection = collection;
                            }
                        })
        );
    }
}
