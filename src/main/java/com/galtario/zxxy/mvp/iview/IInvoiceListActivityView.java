/*
 * Marker view type; every callback it has comes from IBaseView.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IInvoiceListActivityView extends IBaseView {
}
