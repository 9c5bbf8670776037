/*
 * Presenter for the message screen that only passes its view to BasePresenter and adds no requests
 * of its own.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.IMessageActivityView;

public class MessageActivityPresenter extends BasePresenter<IMessageActivityView> {
    public MessageActivityPresenter(IMessageActivityView view) {
        super(view);
    }
}
