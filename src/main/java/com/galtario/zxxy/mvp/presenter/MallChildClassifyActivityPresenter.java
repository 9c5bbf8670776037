/*
 * Loads one page of hot-sale items for a category id and hands a successful response to the view.
 * The request runs on an IO thread with results on the main thread; onNext keeps the item and
 * onCompleted checks it for code 200, while other codes and errors show a toast. onCreate must run
 * first to create the subscription container, and onStop cancels pending requests.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.MallChildClassifyData;
import com.galtario.zxxy.mvp.iview.MallChildClassifyActivityView;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MallChildClassifyActivityPresenter extends BasePresenter<MallChildClassifyActivityView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the response between onNext and onCompleted.
     */
    private MallChildClassifyData mallChildClassifyData;

    public MallChildClassifyActivityPresenter(MallChildClassifyActivityView view) {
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
     * Parameters are sent as strings in the order id, pageSize, pageNum, plus a fixed trailing
     * "0".
     */
    public void selectHotSale(String id,String pageSize,String pageNum) {
        // Logs pageNum before pageSize, the reverse of the order in which they are sent.
        LogUtils.e(id+"   "+pageNum+"   "+pageSize);
        mCompositeSubscription.add(mRetrofitService.selectHotSale(id,pageSize,pageNum,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MallChildClassifyData>() {
                    @Override
                    public void onCompleted() {
                        if(mallChildClassifyData != null && mallChildClassifyData.getCode()==200){
                            view.getSelectHotSale(mallChildClassifyData);
                        }else{
                            // Also reached when no item was emitted; then the failure text is shown.
                            MyToast.errorBig(mallChildClassifyData == null ? "获取失败" : mallChildClassifyData.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors print, log and toast a fixed text; the view gets no callback in
                        // this case.
                        e.printStackTrace();
                        LogUtils.e(e.getMessage());
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(MallChildClassifyData mallChildClassifyData) {
                        // Qualified with the outer class because the parameter has the same name
                        // as the field.
                        MallChildClassifyActivityPresenter.this.mallChildClassifyData = mallChildClassifyData;
                    }
                })
        );
    }
}
