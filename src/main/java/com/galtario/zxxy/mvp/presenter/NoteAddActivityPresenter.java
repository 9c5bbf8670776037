/*
 * Publishes a note for a course and tells the view whether it worked. publishCourseNote builds a
 * form map with the text and the course id, then sends it with the stored token on an IO thread.
 * On the main thread, it calls success only for a code-200 response; a missing response, another
 * code or an error all call failed. onCreate must run before publishing, and onStop cancels a
 * publish still in flight.
 */
package com.galtario.zxxy.mvp.presenter;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.iview.INoteAddActivityView;
import com.galtario.zxxy.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NoteAddActivityPresenter extends BasePresenter<INoteAddActivityView> {
    private CompositeSubscription mCompositeSubscription;
    private StringResult mStringResult;
    public NoteAddActivityPresenter(INoteAddActivityView view) {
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

    public void publishCourseNote(int courseId, String content){
        String token = SPUtils.getInstance("USER").getString("token");
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // The int id becomes its decimal string, e.g. 42 becomes "42", because the map holds only
        // strings.
        map.put("courseId", "" + courseId);
        LogUtils.d(map);
        mCompositeSubscription.add(mRetrofitService.publishCourseNote
                (token, map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringResult>() {
                    @Override
                    public void onCompleted() {
                        // A stream that completes without any response leaves the field null and
                        // counts as a failure.
                        if (mStringResult!=null&&mStringResult.getCode() == 200) {
                            view.success();
                        } else {
                            view.failed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so failed must also be
                        // called here for the view to hear of it.
                        e.printStackTrace();
                        view.failed();
                    }

                    @Override
                    public void onNext(StringResult stringResult) {
                        mStringResult = stringResult;
                    }
                }));
    }
}
