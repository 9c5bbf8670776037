/*
 * Overdue coupon screen callback that receives the CouponListBean data bean.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CouponListBean;

public interface OverdueCouponView extends IBaseView {
    void handleCouponList(CouponListBean.DataBean dataBean);
}
