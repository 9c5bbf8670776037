/*
 * Loads a page of the user's shopping-cart items and deletes one cart entry by id. Each request
 * runs on an IO thread and keeps its response in a field from onNext; onCompleted, on the main
 * thread, decides whether the view is called. Only code-200 responses reach the view. A non-200
 * delete becomes a toast with the server's message, while errors on either request are only
 * logged. onCreate must be called first to build the CompositeSubscription, and onStop cancels
 * pending work.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CommodityShopping;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IMyShoppingActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyShoppingActivityPresenter extends BasePresenter<IMyShoppingActivityView> {
    private CompositeSubscription mCompositeSubscription;
    private CommodityShopping mCommodityShopping;

    private StringResult mStringResultBean;

    public MyShoppingActivityPresenter(IMyShoppingActivityView view) {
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
     * The view is called only for code 200. A missing response or any other code leaves the view
     * without a callback; only the logged response shows what came back.
     */
    public void getShoppingCar(String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.getShoppingCar(
                SPUtils.getInstance("USER").getString("token"), pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommodityShopping>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(mCommodityShopping);
                        if (mCommodityShopping!=null&&mCommodityShopping.getCode() == 200) {
                            view.showShoppingCar(mCommodityShopping);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommodityShopping commodityShopping) {
                        mCommodityShopping = commodityShopping;
                    }
                }));
    }

    /**
     * The id goes in a one-entry map under "id" and is sent together with the token from the USER
     * store.
     */
    public void deleteShopping(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        mCompositeSubscription.add(mRetrofitService.deleteShopping(
                SPUtils.getInstance("USER").getString("token"), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.d(mStringResultBean);
                        // Code 200 passes the whole result to handleDeleteShopping. Another code
                        // shows the server's message as a toast, and a null result does nothing.
                        if (mStringResultBean!=null&&mStringResultBean.getCode() == 200) {
                            view.handleDeleteShopping(mStringResultBean);
                        } else if (mStringResultBean != null) {
                            MyToast.errorBig(mStringResultBean.getMessage());
                        }
                    }

                    // Errors are only logged, so the view receives no callback for a delete that
                    // failed in transport or parsing.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResultBean = stringResult;
                    }
                }));

    }
}
