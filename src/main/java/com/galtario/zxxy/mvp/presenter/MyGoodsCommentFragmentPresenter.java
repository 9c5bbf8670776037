/*
 * Loads one page of the signed-in user's goods comments and hands it to the view.
 * getMyGoodsCommentList runs the request on an IO thread and stores the single response in
 * mGoodsCommentListBean from onNext. onCompleted then decides, on the main thread, whether the
 * view gets the list or a failure call. onCreate must run before any request because it builds the
 * CompositeSubscription that each request is added to, and onStop cancels whatever is still
 * pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.MyGoodsCommentListBean;
import com.galtario.zxxy.mvp.iview.MyGoodsCommentFragmentView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyGoodsCommentFragmentPresenter extends BasePresenter<MyGoodsCommentFragmentView> {
    private CompositeSubscription mCompositeSubscription;
    private MyGoodsCommentListBean mGoodsCommentListBean;

    public MyGoodsCommentFragmentPresenter(MyGoodsCommentFragmentView view) {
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
     * pageSize and pageNum are forwarded as strings, unchanged. The token is read from the USER
     * preference store at call time, so each call uses whatever token is stored at that moment.
     */
    public void getMyGoodsCommentList(String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.
                getMyGoodsCommentList(SPUtils.getInstance("USER").getString("token"), pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyGoodsCommentListBean>() {
                    @Override
                    public void onCompleted() {
                        // A code-200 response goes to the view; if the field is null, neither
                        // branch runs and the view gets no callback.
                        if (mGoodsCommentListBean != null && mGoodsCommentListBean.getCode() == 200) {
                            view.handleMyGoodsCommentList(mGoodsCommentListBean);
                        } else if (mGoodsCommentListBean != null) {
                            // A response with a code other than 200 shows the server's message,
                            // and the view is told the page failed.
                            MyToast.errorBig(mGoodsCommentListBean.getMessage());
                            view.handleMyGoodsCommentListFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing failure ends here instead of in onCompleted, so
                        // the view gets the same failure call as for a non-200 code, with a fixed
                        // toast in place of the server's message.
                        e.printStackTrace();
                        MyToast.errorBig("获取失败");
                        view.handleMyGoodsCommentListFailed();
                    }

                    @Override
                    public void onNext(MyGoodsCommentListBean myGoodsCommentListBean) {
                        // Only stores the response; the decision waits for onCompleted, so the
                        // view is called once, on the main thread, after the stream ends.
                        mGoodsCommentListBean = myGoodsCommentListBean;
                    }
                }));
    }

}
