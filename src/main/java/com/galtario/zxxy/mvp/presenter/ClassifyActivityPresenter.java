/*
 * Loads one page of classified items for the activity's view and passes a code-200 response to it;
 * any other outcome shows an error toast. onCreate must run before getClassifyData because it
 * builds the CompositeSubscription that every request is added to, and onStop unsubscribes it,
 * which cancels requests still in flight. The request runs on the IO scheduler and its callbacks
 * run on the main thread. onNext only caches the response, and onCompleted decides what to show.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.ClassifyDataList;
import com.galtario.zxxy.mvp.iview.ClassifyActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ClassifyActivityPresenter extends BasePresenter<ClassifyActivityView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Holds the response that onNext delivers so that onCompleted can check it. It is written and
     * read only on the main thread, because of observeOn.
     */
    private ClassifyDataList mClassifyBean;
    public ClassifyActivityPresenter(ClassifyActivityView view) {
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
        // The call is skipped when nothing was added. In RxJava 1, once a composite has been
        // unsubscribed, any subscription added to it later is unsubscribed at once.
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }

    public void getClassifyData(String id,String pageSize,String pageNum){
        // The stored "token" preference is the first argument. The id parameter goes second,
        // then pageSize, pageNum and a fixed "0".
        mCompositeSubscription.add(mRetrofitService.getClassifyList(SPUtils.getInstance("USER").getString("token"),id,pageSize,pageNum,"0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ClassifyDataList>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted runs only when no error occurred, so a null cache means the
                        // stream ended without an item. A non-200 code shows the server's message
                        // in place of the fixed text.
                        if(mClassifyBean!=null&&mClassifyBean.getCode() == 200){
                            view.getClassifyList(mClassifyBean);
                        }else{
                            MyToast.errorBig(mClassifyBean != null ? mClassifyBean.getMessage() : "获取失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.e(e.getMessage());
                        MyToast.errorBig("获取失败");
                    }

                    @Override
                    public void onNext(ClassifyDataList classify) {
                        mClassifyBean = classify;
                    }
                }));
    }
}
