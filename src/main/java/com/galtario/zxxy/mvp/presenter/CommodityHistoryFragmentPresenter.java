/*
 * Fetches the user's commodity browsing history with the token stored under "token" in the "USER"
 * preferences and shows it on the view. The request runs on the IO scheduler, returns on the main
 * thread, and is held in a CompositeSubscription created in onCreate and cancelled in onStop.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CommodityHistory;
import com.galtario.zxxy.mvp.iview.ICommodityHistoryFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommodityHistoryFragmentPresenter extends BasePresenter<ICommodityHistoryFragmentView> {

    private CompositeSubscription mCompositeSubscription;
    private CommodityHistory mCommodityHistory;

    public CommodityHistoryFragmentPresenter(ICommodityHistoryFragmentView view){
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before getCommodityHistory is called; it is dropped in onStop.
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
     * The token is read afresh on every call. Only a code 200 reply reaches the view; other codes
     * and errors leave it uncalled, with just a printed stack trace for errors.
     */
    public void getCommodityHistory(){
        mCompositeSubscription.add(mRetrofitService.commodityHistory(SPUtils.getInstance("USER").getString("token"))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<CommodityHistory>() {
                @Override
                public void onCompleted() {
                    if(mCommodityHistory != null && mCommodityHistory.getCode() == 200){
                        view.showCommodityHistory(mCommodityHistory);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(CommodityHistory commodityHistory) {
                    // Stored rather than shown, so the code check happens once in onCompleted.
                    mCommodityHistory = commodityHistory;
                }
            }));
    }
}
