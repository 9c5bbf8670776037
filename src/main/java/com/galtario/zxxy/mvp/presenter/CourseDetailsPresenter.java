/*
 * Sets the collection state of an item through addCollections with state "1" and tells the view
 * the outcome. The request runs on the IO scheduler, reports on the main thread, and is held in a
 * CompositeSubscription created in onCreate and cancelled in onStop.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ICourseDetailsView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CourseDetailsPresenter extends BasePresenter<ICourseDetailsView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Latest reply, set in onNext and read once the stream completes; not cleared between calls.
     */
    private StringResult mStringResult;

    public CourseDetailsPresenter(ICourseDetailsView view){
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
            // Cancels requests still running, so no callback reaches the view after the screen
            // stops.
            mCompositeSubscription.unsubscribe();
        }
    }
    /**
     * The int id is sent as a string, so 7 becomes "7". Code 200 calls isCollection(true) and 500
     * isCollection(false); any other code, no reply or an error calls collectionFailed, so each
     * finished request gives the view one callback.
     */
    public void collection(String token,int commodityId) {
        Map map = new HashMap();
        map.put("commodityId",""+commodityId);
        map.put("state","1");
        mCompositeSubscription.add(
                mRetrofitService.addCollections(token,map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StringResult>() {
                            @Override
                            public void onCompleted() {
                                if (mStringResult != null){
                                    switch (mStringResult.getCode()){
                                        case 200:
                                            view.isCollection(true);
                                            break;
                                        case 500:
                                            view.isCollection(false);
                                            break;
                                        default:
                                            view.collectionFailed();
                                            break;
                                    }
                                }else {
                                    view.collectionFailed();
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                view.collectionFailed();
                            }

                            @Override
                            public void onNext(StringResult stringResult) {
                                mStringResult = stringResult;
                            }
                        })
        );
    }
}
