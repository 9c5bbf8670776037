/*
 * Marker view type with no callbacks beyond IBaseView.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IMessageActivityView extends IBaseView {
}
