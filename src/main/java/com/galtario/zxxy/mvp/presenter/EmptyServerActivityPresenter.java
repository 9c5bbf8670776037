/*
 * Presenter with no behaviour of its own; it only binds its view through the base class
 * constructor.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.EmptyServerActivityView;

public class EmptyServerActivityPresenter extends BasePresenter<EmptyServerActivityView> {
    public EmptyServerActivityPresenter(EmptyServerActivityView view) {
        super(view);
    }
}
