/*
 * Uploads the first step of an after-sale request as a multipart form. uploadAfterSale puts the
 * text fields and each image file into one map of RequestBody parts and sends them through
 * mRetrofitService on the io scheduler. The response is kept in mStringResultBean for onCompleted.
 * onCreate must run before an upload so that mCompositeSubscription exists, and onStop cancels an
 * upload that is still pending.
 */
package com.galtario.zxxy.mvp.presenter;

import com.google.gson.JsonArray;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.ApplyForAfterSaleActivityView;

import es.dmoral.toasty.MyToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ApplyForAfterSaleActivityPresenter extends BasePresenter<ApplyForAfterSaleActivityView> {

    private CompositeSubscription mCompositeSubscription;
    private StringResult mStringResultBean;


    public ApplyForAfterSaleActivityPresenter(ApplyForAfterSaleActivityView view) {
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

    public void uploadAfterSale(String id, String endRemarks, List<String> imgPathList) {
        // The map keys become the part names. Plain text values go through convertToRequestBody.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("id", convertToRequestBody(id));
        map.put("endRemarks", convertToRequestBody(endRemarks));
        JsonArray jsonArray = new JsonArray();
        //图片
        if (imgPathList != null && !imgPathList.isEmpty()) {
            for (int i = 0; i < imgPathList.size(); i++) {
                File file = new File(imgPathList.get(i));
                // Every image is labelled image/png, whatever its real format.
                RequestBody fileRQ = RequestBody.create(MediaType.parse("image/png"), file);
                // The key carries a filename attribute, so this part is sent as a file. For
                // example, the path /x/a.png gives the key file"; filename="a.png. Two images with
                // the same file name share a key, and the later one replaces the earlier.
                map.put("file\"; filename=\"" + file.getName(), fileRQ);
                jsonArray.add(file.getName());
            }
        }
        // The list of uploaded file names is also sent as a text part. For example, a.png and
        // b.png give ["a.png","b.png"].
        map.put("file", convertToRequestBody(jsonArray.toString()));
        Subscription subscription = mRetrofitService.uploadAfterSale1(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // Code 200 passes the result to handleUploadAfterSale1. Otherwise the
                        // server's message is toasted.
                        if (mStringResultBean!= null && mStringResultBean.getCode() == 200){
                            view.handleUploadAfterSale1(mStringResultBean);
                        }else {
                            MyToast.errorBig(mStringResultBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failures before any response show a fixed upload-failed toast.
                        MyToast.errorBig("售后上传信息失败");
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResultBean = stringResult;
                    }
                });
        
        mCompositeSubscription.add(subscription);
        
    }

    /**
     * Wraps a string as a text/plain part, the form used for every non-file field.
     */
    private RequestBody convertToRequestBody(String param) {
        return RequestBody.create(MediaType.parse("text/plain"), param);
    }

}
