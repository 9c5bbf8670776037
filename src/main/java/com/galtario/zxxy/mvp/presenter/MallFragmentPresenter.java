/*
 * Loads the mall home screen data: the category list and one page of commodities for a type. Both
 * requests run on an IO thread and deliver on the main thread; onNext stores the item in a field
 * and onCompleted passes it to the view only on code 200. Errors are only printed or logged and
 * other codes are ignored, so the view hears nothing in those cases. The subscription container is
 * created in onCreate and cleared in onStop, so requests need onCreate first.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.MailCategory;
import com.galtario.zxxy.mvp.entity.MallHome;
import com.galtario.zxxy.mvp.iview.IMallFragmentView;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MallFragmentPresenter extends BasePresenter<IMallFragmentView> {

    private CompositeSubscription mCompositeSubscription;
    private MailCategory mMailCategory;
    private MallHome mMallHome;

    public MallFragmentPresenter(IMallFragmentView view) {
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
     * Sends a single map entry, bigType with the fixed value "1".
     */
    public void getMailClassify() {
        Map<String,String> map = new HashMap<>();
        map.put("bigType","1");
        mCompositeSubscription.add(mRetrofitService.mailCategory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MailCategory>() {
                    @Override
                    public void onCompleted() {
                        // A non-200 code or an empty stream calls nothing on the view.
                        if (mMailCategory != null && mMailCategory.getCode()==200){
                            view.getMailClassifySuccess(mMailCategory);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MailCategory mailCategory) {
                        mMailCategory=mailCategory;
                    }
                })
        );
    }

    /**
     * Type, page size and page number are sent as strings, followed by a fixed "0"; only the data
     * part of a code-200 response reaches the view.
     */
    public void getCommodities(String type,String pageSize,String pageNum) {
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        mCompositeSubscription.add(mRetrofitService.getMallHomeCommodities(type,pageSize,pageNum,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MallHome>() {
                    @Override
                    public void onCompleted() {
                        if (mMallHome != null && mMallHome.getCode()==200){
                            view.getCommoditiesSuccess(mMallHome.getData());
                        }
                    }

                    // Errors are printed and logged only; no toast and no view callback.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(MallHome mallHome) {
                        mMallHome=mallHome;
                    }
                })
        );
    }
}
