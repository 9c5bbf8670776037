/*
 * Loads a page of messages of a given type for the user and passes them to the view, showing an
 * error toast when that fails. The request uses the token from the "USER" preferences, runs on the
 * IO scheduler, reports on the main thread, and joins a CompositeSubscription created in onCreate
 * and cancelled in onStop.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.TypeMessageBean;
import com.galtario.zxxy.mvp.iview.CourseMessageFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CourseMessageFragmentPresenter extends BasePresenter<CourseMessageFragmentView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Latest reply, set in onNext and checked in onCompleted; kept between calls.
     */
    private TypeMessageBean mMessageBean;

    public CourseMessageFragmentPresenter(CourseMessageFragmentView view) {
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
        // Cancelling here stops callbacks and toasts after the screen stops; later requests need
        // onCreate to make a new composite, since RxJava 1 cancels anything added to an
        // unsubscribed one.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Code 200 goes to the view. Any other completion shows the server's message in a large toast
     * (a fixed one when there is no reply), a transport error a fixed toast; both tell the view.
     */
    public void getTypeMessage(String messageType, String pageSize, String pageNum) {
        mCompositeSubscription.add(
                mRetrofitService.getTypeMessage(SPUtils.getInstance("USER").getString("token"),messageType,pageSize, pageNum)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TypeMessageBean>() {
                            @Override
                            public void onCompleted() {
                                if (mMessageBean !=null&&mMessageBean.getCode()==200){
                                    view.handleTypeMessage(mMessageBean);
                                }else {
                                    // The null check picks the fixed text when no reply came, so
                                    // getMessage is never called on null.
                                    MyToast.errorBig(mMessageBean == null ? "获取失败" : mMessageBean.getMessage());
                                    view.handleTypeMessageFailed();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                MyToast.errorBig("获取失败");
                                view.handleTypeMessageFailed();
                            }

                            @Override
                            public void onNext(TypeMessageBean typeMessageBean) {
                                mMessageBean = typeMessageBean;
                            }
                        })
        );
    }

}
