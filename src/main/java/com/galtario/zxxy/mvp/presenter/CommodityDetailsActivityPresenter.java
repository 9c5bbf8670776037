/*
 * Loads a commodity's details, its select data and its related items, and toggles its collection
 * state with one request each to the Retrofit service. Every request runs on the IO scheduler,
 * reports on the Android main thread, and joins one CompositeSubscription that onCreate makes and
 * onStop cancels, so onCreate must run before any request method. Each observer keeps the latest
 * onNext value in a field and decides only in onCompleted what to tell the view; the three loaders
 * pass it on only for code 200 with non-null data.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CommodityDetails;
import com.galtario.zxxy.mvp.entity.CommodityRelated;
import com.galtario.zxxy.mvp.entity.CommoditySelect;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ICommodityDetailsActivityView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Title:CommodityDetailsActivityPresenter
 * <p/>
 * 获取商品详情,商品购物信息，商品推荐商品（联动）
 */
public class CommodityDetailsActivityPresenter extends BasePresenter<ICommodityDetailsActivityView> {

    /**
     * Holds every request started here so onStop can cancel them together; null until onCreate
     * runs.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Latest reply of each request, written in onNext and read in onCompleted. These fields are
     * not cleared before a new call, so a call that completes without a reply acts on the earlier
     * value.
     */
    private CommoditySelect mCommoditySelect;
    private CommodityRelated mCommodityRelated;
    private CommodityDetails mCommodityDetails;
    private StringResult mStringResult;

    public CommodityDetailsActivityPresenter(ICommodityDetailsActivityView view){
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
        // Only a non-empty composite is unsubscribed. In RxJava 1 an unsubscribed
        // CompositeSubscription stays that way and cancels anything added later at once, so
        // requests after onStop do nothing until onCreate builds a new one.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }
    /**
     * Sends the id under the key commodityId. A null reply, a code other than 200, null data or an
     * error leaves the view uncalled; errors only print a stack trace.
     */
    public void getCommoditySelect(String commodityId){
        Map<String,String> map = new HashMap<>();
        map.put("commodityId",commodityId);
        // Adding to the composite ties the request to onStop, which stops callbacks from reaching
        // the view after the screen stops.
        mCompositeSubscription.add(mRetrofitService.getCommoditySelect(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CommoditySelect>() {
            @Override
            public void onCompleted() {
                // The check runs once, after the stream has ended, on the value onNext stored.
                if(mCommoditySelect != null && mCommoditySelect.getCode() == 200 && mCommoditySelect.getData() != null){
                    view.getCommoditySelectSuccess(mCommoditySelect);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(CommoditySelect commoditySelect) {
                mCommoditySelect = commoditySelect;
            }
        }));
    }

    /**
     * Same flow as getCommoditySelect, but the id goes under the key id and a valid reply goes to
     * getCommodityRelatedSuccess.
     */
    public void getCommodityRelated(String id){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        mCompositeSubscription.add(mRetrofitService.getCommodityRelated(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CommodityRelated>() {
            @Override
            public void onCompleted() {
                if(mCommodityRelated != null && mCommodityRelated.getCode() == 200 && mCommodityRelated.getData() != null){
                    view.getCommodityRelatedSuccess(mCommodityRelated);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(CommodityRelated commodityRelated) {
                mCommodityRelated = commodityRelated;
            }
        }));
    }

    /**
     * The token is passed beside the map holding id. Failures are only logged through LogUtils
     * with the error message; the view hears nothing.
     */
    public void getCommodityDetails(String token,String id){
        Map<String,String> map = new HashMap<>();
        map.put("id",id);
        mCompositeSubscription.add(mRetrofitService.getCommodityDetails(token,map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<CommodityDetails>() {
            @Override
            public void onCompleted() {
                if(mCommodityDetails != null && mCommodityDetails.getCode() == 200 && mCommodityDetails.getData() != null){
                    view.getCommodityDetailsSuccess(mCommodityDetails);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.d("onError()"+e.getMessage());
            }

            @Override
            public void onNext(CommodityDetails commodityDetails) {
                mCommodityDetails = commodityDetails;
            }
        }));
    }
    /**
     * Sends commodityId as a decimal string, so 42 becomes "42", with state fixed to "0". Code 200
     * calls isCollection(true) and 500 isCollection(false); any other code, no reply or an error
     * calls collectionFailed, so each finished request gives the view exactly one callback.
     */
    public void collection(String token,int commodityId) {
        Map map = new HashMap();
        map.put("commodityId",""+commodityId);
        map.put("state","0");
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
