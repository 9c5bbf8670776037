/*
 * Backs the add/edit address screen. Address add, update and delete calls go to mRetrofitService
 * on the io scheduler, and their results are delivered on the main thread. Address types and
 * province/city/area lists are built locally and synchronously on the caller's thread. The three
 * network methods share the mStringResult field: onNext stores the response, and onCompleted
 * reports success to the view only when the code is 200. onCreate must run before any request
 * because it creates mCompositeSubscription, and onStop cancels every request still in flight.
 */
package com.galtario.zxxy.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.bean.AddressType;
import com.galtario.zxxy.bean.AreaBean;
import com.galtario.zxxy.dao.AddressTypeDao;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.IAddAddressActivityView;
import com.galtario.zxxy.mvp.post.AddAddress;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddAddressActivityPresenter extends BasePresenter<IAddAddressActivityView> {

    /**
     * Collects every request subscription so that onStop can cancel them all at once. In RxJava 1,
     * once a composite has been unsubscribed it stays unsubscribed, and it cancels anything added
     * later.
     */
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the last response from onNext until onCompleted checks it. It is shared by the delete,
     * update and add requests.
     */
    private StringResult mStringResult;
    /**
     * A local store for address types, used by getAddressType.
     */
    private AddressTypeDao dao;

    public AddAddressActivityPresenter(IAddAddressActivityView view) {
        super(view);
        dao = new AddressTypeDao();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The hasSubscriptions check skips the unsubscribe when nothing was ever added.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void deleteAddress(String token, int eid) {
        Subscription subscription = mRetrofitService.deleteAddress(token, eid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // Only a completed stream with code 200 notifies the view. Any other code,
                        // or a missing body, ends silently.
                        if (mStringResult != null && mStringResult.getCode() == 200) {
                            // A successful delete reports through the same addAddressSuccess
                            // callback as add and update.
                            view.addAddressSuccess("成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors are only printed, and the view receives no
                        // callback.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void updateAddress(String token, AddAddress addAddress) {
        Subscription subscription = mRetrofitService.updateAddress(token, addAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // An update uses the same success rule as delete: the response must be
                        // non-null with code 200.
                        if (mStringResult != null && mStringResult.getCode() == 200) {
                            view.addAddressSuccess("成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void addAddress(String token, AddAddress addAddress) {
        Subscription subscription = mRetrofitService.addAddress(token, addAddress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // A new address is reported through addAddressSuccess only on code 200.
                        // Errors are printed and never reach the view.
                        if (mStringResult != null && mStringResult.getCode() == 200) {
                            view.addAddressSuccess("成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void addAddressType(String addressType) {
    }

    public void getAddressType() {
        // A preference flag makes the three default types get inserted only on the first call.
        // Later calls skip straight to the query.
        boolean isAddressType = SPUtils.getInstance().getBoolean("is_address_type");
        if (!isAddressType){
            dao.insertaddressType(new AddressType("家"));
            dao.insertaddressType(new AddressType("公司"));
            dao.insertaddressType(new AddressType("学校"));
            // The flag is set only after all three inserts have run. An exception during the
            // inserts leaves it unset, so the next call tries again.
            SPUtils.getInstance().put("is_address_type",true);
        }

        // Whether or not seeding happened, the view receives the full list stored in the dao.
        view.getAddressTypeSuccess(dao.queryAll());
    }

    public void getAreaList(Context context) {
        ArrayList<AreaBean> areaBeanList = new ArrayList<>();
        try {
            // 获取JSON
            String json = StringUtils.getJson(context, "province.json");
            // Each element of the JSON array is parsed by Gson into one AreaBean. A parse failure
            // keeps the beans read so far and falls through with a shorter list.
            JSONArray array = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                AreaBean areaBean = gson.fromJson(object.toString(), AreaBean.class);
                areaBeanList.add(areaBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 省市区数据
        ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

        // Two lists are built that run parallel to areaBeanList. options2Items[i] holds the city
        // names of province i, and options3Items[i][j] holds the area names of city j in province
        // i. For example, a first province with two cities gives options2Items.get(0) of size 2,
        // and options3Items.get(0) holding two area lists.
        for (int i = 0; i < areaBeanList.size(); i++) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> provinceAreas = new ArrayList<>();
            for (int j = 0; j < areaBeanList.get(i).getCityList().size(); j++) {
                String cityName = areaBeanList.get(i).getCityList().get(j).getName();
                cityNames.add(cityName);
                ArrayList<String> cityAreas = new ArrayList<>();
                // The areas are copied into a fresh list, so the nested structure does not share
                // the bean's own list.
                cityAreas.addAll(areaBeanList.get(i).getCityList().get(j).getArea());
                provinceAreas.add(cityAreas);
            }
            options2Items.add(cityNames);
            options3Items.add(provinceAreas);
        }

        view.getAreaList(areaBeanList, options2Items, options3Items);

    }
}
