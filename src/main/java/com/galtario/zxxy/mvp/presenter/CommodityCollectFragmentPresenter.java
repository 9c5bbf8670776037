/*
 * Loads one page of the user's saved commodities, filtered by a state value, and tells the
 * fragment's view whether the page arrived. The request runs on the IO scheduler and its callbacks
 * run on the main thread. onNext caches the single response, and onCompleted or onError choose
 * between the success and failure callbacks. onCreate creates the subscription container and must
 * come before getCommodityCollection, and onStop cancels a request still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.Collection;
import com.galtario.zxxy.mvp.iview.ICommodityCollectFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommodityCollectFragmentPresenter extends BasePresenter<ICommodityCollectFragmentView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Response cached by onNext and checked in onCompleted.
     */
    private Collection mCollection;

    public CommodityCollectFragmentPresenter(ICommodityCollectFragmentView view) {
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
            // After this, RxJava 1 unsubscribes any subscription added to the composite at once.
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * The stored token goes first, then state, pageSize and pageNum unchanged.
     */
    public void getCommodityCollection(String state, String pageSize, String pageNum){
        mCompositeSubscription.add(mRetrofitService.selectCollection(SPUtils.getInstance("USER").getString("token"),state,pageSize,pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Collection>() {
                    @Override
                    public void onCompleted() {
                        // Only a code-200 response reaches the view. Anything else only tells the
                        // view the page failed.
                        if (null != mCollection && mCollection.getCode() == 200){
                            view.showCommodityCollection(mCollection);
                        } else {
                            view.showCommodityCollectionFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged, and the view is told the page failed.
                        e.printStackTrace();
                        view.showCommodityCollectionFailed();
                    }

                    @Override
                    public void onNext(Collection collection) {
                        mCollection = collection;
                    }
                }));
    }

}
