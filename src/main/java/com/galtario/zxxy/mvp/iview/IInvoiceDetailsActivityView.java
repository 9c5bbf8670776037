/*
 * Marker view type that declares no callbacks of its own.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IInvoiceDetailsActivityView extends IBaseView {
}
