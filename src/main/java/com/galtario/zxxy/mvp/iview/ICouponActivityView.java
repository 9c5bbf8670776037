/*
 * Marker view type that adds no callbacks of its own to IBaseView.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface ICouponActivityView extends IBaseView {
}
