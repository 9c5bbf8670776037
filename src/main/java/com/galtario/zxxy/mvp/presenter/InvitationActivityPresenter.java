/*
 * Binds an IInvitationActivityView to the base presenter without adding requests or lifecycle
 * handling of its own.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.IInvitationActivityView;

public class InvitationActivityPresenter  extends BasePresenter<IInvitationActivityView> {
    public InvitationActivityPresenter(IInvitationActivityView view) {
        super(view);
    }
}
