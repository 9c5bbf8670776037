/*
 * Fetches every classification in a single request that sends no token, and passes a code-200
 * result to the fragment's handleAllClassify. Any other result becomes an error toast. onCreate
 * creates the subscription container and has to run before getAllClassifyList. onStop cancels a
 * request still pending. The network work runs on the IO scheduler, and the results come back on
 * the main thread, where onNext caches them and onCompleted acts on them.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.AllClassifyDataList;
import com.galtario.zxxy.mvp.iview.ClassifyFragmentView;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Function:获取全部的分类信息
 */
public class ClassifyFragmentPresenter extends BasePresenter<ClassifyFragmentView> {
    private CompositeSubscription mCompositeSubscription;
    private AllClassifyDataList mAllClassify;

    public ClassifyFragmentPresenter(ClassifyFragmentView view) {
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
        // Unsubscribing cancels the in-flight call, so no callback reaches a stopped view.
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }

    public void getAllClassifyList(){
        mCompositeSubscription.add(mRetrofitService.getAllType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AllClassifyDataList>() {
                    @Override
                    public void onCompleted() {
                        // A null cache (completed without an item) ends in the fixed toast. A
                        // non-200 code ends in a toast that carries the server's message.
                        if(mAllClassify != null && mAllClassify.getCode() == 200){
                            view.handleAllClassify(mAllClassify);
                        }else{
                            MyToast.errorBig(mAllClassify != null ? mAllClassify.getMessage() : "获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // An error skips onCompleted, so this toast is the only feedback and the
                        // view is never called.
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(AllClassifyDataList allClassifyDataList) {
                        mAllClassify = allClassifyDataList;
                    }
                }));
    }
}
