/*
 * Shows a commodity's comments page by page and lets the user like a comment. Listing sends no
 * token, while liking sends the stored token together with the comment id. Both requests run on
 * the IO scheduler with their callbacks on the main thread, and each caches its single result in a
 * separate field for onCompleted. onCreate must run before either request, and onStop cancels any
 * request still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CommodityComment;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ICommentListActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentListActivityPresenter extends BasePresenter<ICommentListActivityView> {

    private CompositeSubscription mCompositeSubscription;
    /**
     * Cache for the getComment response.
     */
    private CommodityComment mCommodityComment;
    /**
     * Cache for the goodsLikes response.
     */
    private StringResult mStringResult;

    public CommentListActivityPresenter(ICommentListActivityView view) {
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
     * Sends no token. id, pageSize and pageNum go into the request unchanged.
     */
    public void getComment(int id, String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.commodityComment(id, pageSize, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommodityComment>() {
                    @Override
                    public void onCompleted() {
                        // A response that is missing or not 200 reaches the view as a failure.
                        if (null != mCommodityComment && mCommodityComment.getCode() == 200) {
                            view.showCommentList(mCommodityComment);
                        } else {
                            view.getCommentListFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error both shows the throwable's message and calls
                        // getCommentListFailed, so the view gets the same failure signal as for a
                        // missing or non-200 response.
                        MyToast.errorBig(e.getMessage());
                        view.getCommentListFailed();
                    }

                    @Override
                    public void onNext(CommodityComment commodityComment) {
                        mCommodityComment = commodityComment;
                    }
                }));
    }

    public void goodsLikes(int evaluateId){
        Map<String, String> map = new HashMap<>();
        // The int id is sent as text, so 42 becomes "42".
        map.put("evaluateId", evaluateId + "");
        mCompositeSubscription.add(mRetrofitService.goodsLikes(SPUtils.getInstance("USER").getString("token") , map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // Any non-null result goes to handleGoodsLikes regardless of its code, so
                        // the view has to check for success. An error only shows a toast.
                        if (mStringResult != null){
                            view.handleGoodsLikes(mStringResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.errorBig(e.getMessage());
                    }

                    @Override
                    public void onNext(StringResult result) {
                        mStringResult = result;
                    }
                }));
    }

}
