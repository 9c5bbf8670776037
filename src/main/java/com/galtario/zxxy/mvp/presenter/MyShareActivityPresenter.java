/*
 * Presenter with no behaviour of its own; it only binds its view through the base constructor.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.MyShareActivityView;

public class MyShareActivityPresenter extends BasePresenter<MyShareActivityView> {
    public MyShareActivityPresenter(MyShareActivityView view) {
        super(view);
    }
}
