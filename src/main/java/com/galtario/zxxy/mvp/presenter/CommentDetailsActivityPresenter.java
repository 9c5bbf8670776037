/*
 * Backs a comment-detail screen with three requests that each carry a token: liking a comment,
 * posting a reply, and loading a page of replies. Each builds its request, runs it on the IO
 * scheduler and caches the single onNext item in a field. In onCompleted it passes any non-null
 * result to the matching view handler without checking the code, so the handlers must read the
 * code. goodsLikes and sendCommentAndComment share the mStringResult cache. Every error shows a
 * toast of the throwable's message and calls no view method. onCreate must run before any request,
 * and onStop cancels those still in flight.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.CommentOfCommentDataList;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.CommentDetailsActivityView;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CommentDetailsActivityPresenter extends BasePresenter<CommentDetailsActivityView> {
    private CompositeSubscription mCompositeSubscription;
    /**
     * Written by both goodsLikes and sendCommentAndComment. Each onCompleted hands over whatever
     * this field holds at that moment.
     */
    private StringResult mStringResult;
    /**
     * Cache for the reply page loaded by getCommentAndComment.
     */
    private CommentOfCommentDataList mCommentListBean;

    public CommentDetailsActivityPresenter(CommentDetailsActivityView view) {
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
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }

    public void goodsLikes(int evaluateId){
        Map<String, String> map = new HashMap<>();
        // The int id is sent as its decimal text, so evaluateId 12 becomes "12".
        map.put("evaluateId", evaluateId + "");
        mCompositeSubscription.add(mRetrofitService.goodsLikes(SPUtils.getInstance("USER").getString("token") , map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        if (mStringResult != null){
                            view.handleGoodsLikes(mStringResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast appears on an error, and handleGoodsLikes is not called.
                        MyToast.errorBig(e.getMessage());
                    }

                    @Override
                    public void onNext(StringResult result) {
                        mStringResult = result;
                    }
                }));
    }

    public void sendCommentAndComment(String evaluateContent, String id, String parentId, String orders) {
        Map<String, String> map = new HashMap<>();
        // Concatenating with "" turns a null argument into the text "null", so all four keys are
        // always present. For example, a null parentId is sent as "null".
        map.put("evaluateContent", evaluateContent + "");
        map.put("id", id + "");
        map.put("parentId", parentId + "");
        map.put("orders", orders + "");
        mCompositeSubscription.add(mRetrofitService.sendCommentAndComment(SPUtils.getInstance("USER").getString("token"),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        if (mStringResult != null) {
                            // The result is forwarded whatever its code, so the view decides
                            // whether the reply succeeded.
                            view.handleCommentAndComment(mStringResult);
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

    /**
     * The stored token is sent first, followed by orders, pageSize and pageNum unchanged.
     */
    public void getCommentAndComment(String orders, String pageSize, String pageNum) {
        mCompositeSubscription.add(mRetrofitService.getCommentAndComment(SPUtils.getInstance("USER").getString("token"), orders,pageSize,pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentOfCommentDataList>() {
                    @Override
                    public void onCompleted() {
                        // Any non-null page is forwarded, whatever its code.
                        if (mCommentListBean != null) {
                            view.handleGetCommentAndComment(mCommentListBean);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToast.errorBig(e.getMessage());
                    }

                    @Override
                    public void onNext(CommentOfCommentDataList comment) {
                        mCommentListBean = comment;
                    }
                }));
    }
}
