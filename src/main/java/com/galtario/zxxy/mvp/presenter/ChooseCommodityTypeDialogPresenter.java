/*
 * Adds a chosen commodity type to the server-side shopping cart and reports success or failure to
 * the dialog view. The request runs on an IO thread; onNext stores the result and onCompleted
 * judges it by a code of 200. The caller supplies the token instead of it being read from
 * preferences. onCreate must run first to build the subscription container that onStop cancels.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IChooseCommodityTypeDialogView;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChooseCommodityTypeDialogPresenter extends BasePresenter<IChooseCommodityTypeDialogView>{

    private CompositeSubscription mCompositeSubscription;
    private StringResult mStringResult;

    public ChooseCommodityTypeDialogPresenter(IChooseCommodityTypeDialogView view) {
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
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }

    public void addShoppingCar(String token,int shopId,int categoryId,String img,String number){
        // Numeric ids are converted to their decimal text before going into the map; for example,
        // shopId 12 is sent as "12".
        Map map = new HashMap<>();
        map.put("shopId", shopId+"");
        map.put("categoryId", categoryId+"");
        map.put("img", img);
        map.put("number", number);
        // The whole parameter map, including the image value, goes to the debug log.
        LogUtils.d(map);
        mCompositeSubscription.add(mRetrofitService.addShoppingCar(token,map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<StringResult>() {
            @Override
            public void onCompleted() {
                if (null != mStringResult && mStringResult.getCode() == 200){
                    view.addShoppingCarSuccess();
                }else {
                    // If the stream completes without emitting, the view gets a null message, so
                    // the view must accept null.
                    view.addShoppingCarFailed(null != mStringResult ? mStringResult.getMessage() : null);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Stream errors pass on the exception message, which can itself be null.
                view.addShoppingCarFailed(e.getMessage());
            }

            @Override
            public void onNext(StringResult stringResult) {
                mStringResult = stringResult;
            }
        }));
    }
}
