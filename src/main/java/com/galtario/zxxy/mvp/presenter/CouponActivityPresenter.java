/*
 * Binds an ICouponActivityView to BasePresenter, adding no requests or lifecycle handling of its
 * own.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.mvp.iview.ICouponActivityView;

public class CouponActivityPresenter extends BasePresenter<ICouponActivityView> {

    public CouponActivityPresenter(ICouponActivityView view){
        super(view);
    }
}
