/*
 * Fetches one delivery address by its id for the order view. getAddress sends the id in a form map
 * with the stored token and runs the request on an IO thread. In onCompleted, on the main thread,
 * it hands a code-200 result to the view or shows the server's message as a toast. onCreate must
 * build the CompositeSubscription before getAddress is called, and onStop cancels a pending fetch.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.GetGoodsAddressBean;
import com.galtario.zxxy.mvp.iview.OrderInfoActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderInfoActivityPresenter extends BasePresenter<OrderInfoActivityView> {

    private CompositeSubscription mCompositeSubscription;
    private GetGoodsAddressBean mGoodsResultBean;

    public OrderInfoActivityPresenter(OrderInfoActivityView view) {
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
     * The id is sent as given under the key "userAddressId", and the map is logged at error level
     * before sending.
     */
    public void getAddress(String userAddressId) {
        Map<String, String> map = new HashMap<>();
        map.put("userAddressId", userAddressId);
        LogUtils.e(map);
        mCompositeSubscription.add(mRetrofitService.
                getOrderAddress(SPUtils.getInstance("USER").getString("token"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetGoodsAddressBean>() {
                    @Override
                    public void onCompleted() {
                        // For example, code 200 calls handleAddress with the whole bean, and any
                        // other code shows its message. A null field, meaning no response arrived,
                        // does nothing.
                        if (mGoodsResultBean != null && mGoodsResultBean.getCode() == 200) {
                            view.handleAddress(mGoodsResultBean);
                        } else if (mGoodsResultBean != null) {
                            MyToast.errorBig(mGoodsResultBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse error skips onCompleted; the view is not called and
                        // only a fixed toast is shown.
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(GetGoodsAddressBean getGoodsAddressBean) {
                        mGoodsResultBean = getGoodsAddressBean;
                    }
                }));
    }


}
