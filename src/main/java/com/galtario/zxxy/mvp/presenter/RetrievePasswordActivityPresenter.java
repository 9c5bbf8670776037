/*
 * Binds the retrieve-password view to BasePresenter and adds no behaviour of its own.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.IRetrievePasswordActivityView;

public class RetrievePasswordActivityPresenter extends BasePresenter<IRetrievePasswordActivityView> {

    public RetrievePasswordActivityPresenter(IRetrievePasswordActivityView view) {
        super(view);
    }
}
