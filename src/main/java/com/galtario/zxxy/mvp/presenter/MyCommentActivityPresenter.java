/*
 * Presenter with no behaviour of its own; it only binds its view through the base class
 * constructor.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.IMyCommentActivityView;

public class MyCommentActivityPresenter extends BasePresenter<IMyCommentActivityView> {
    public MyCommentActivityPresenter(IMyCommentActivityView view) {
        super(view);
    }
}
