/*
 * Loads the user's saved addresses for the address list screen. getAddressList fetches them on the
 * io scheduler. The response is kept in mAddressList by onNext and handed to the view on the main
 * thread in onCompleted. onCreate must run first to create mCompositeSubscription, and onStop
 * cancels any request still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.AddressList;
import com.galtario.zxxy.mvp.iview.IAddressListActivityView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AddressListActivityPresenter extends BasePresenter<IAddressListActivityView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the response between onNext and onCompleted.
     */
    private AddressList mAddressList;

    public AddressListActivityPresenter(IAddressListActivityView view) {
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

    public void getAddressList(String token) {
        Subscription subscription = mRetrofitService.getAddressList(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressList>() {
                    @Override
                    public void onCompleted() {
                        // The view is updated only when the code is 200 and the data is present.
                        // An empty result, a non-200 code or a failure leaves the view unchanged.
                        if (mAddressList != null && mAddressList.getCode() == 200) {
                            if (mAddressList.getData() != null)
                                view.getAddressList(mAddressList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are printed only, so the list screen shows no error state from
                        // here.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AddressList addressList) {
                        mAddressList = addressList;
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
