/*
 * Fetches a QAList from the inherited service and hands it to the view. The request is subscribed
 * on the IO scheduler and observed on the main thread. onNext only stores the response in mQAList,
 * and onCompleted passes it on when its code is 200. Each request joins a CompositeSubscription
 * built in onCreate, so getQAList must follow onCreate, and onStop cancels whatever is still
 * pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.QAList;
import com.galtario.zxxy.mvp.iview.IFeedbackActivityView;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FeedbackActivityPresenter extends BasePresenter<IFeedbackActivityView> {
    private QAList mQAList;

    private CompositeSubscription mCompositeSubscription;

    public FeedbackActivityPresenter(IFeedbackActivityView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCompositeSubscription =new CompositeSubscription();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unsubscribing a CompositeSubscription is final: anything added afterwards is cancelled
        // at once, so a request made after this needs onCreate to run again first.
        if (mCompositeSubscription.hasSubscriptions()){
            mCompositeSubscription.unsubscribe();
        }
    }

    public void getQAList(){
        mCompositeSubscription.add(mRetrofitService.usualQAList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QAList>() {
                    @Override
                    public void onCompleted() {
                        if (mQAList != null && mQAList.getCode()==200){
                            view.showQAList(mQAList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(QAList qaList) {
                        mQAList = qaList;
                    }
                }));
    }
}
