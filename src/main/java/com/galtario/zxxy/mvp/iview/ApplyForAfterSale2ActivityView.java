/*
 * View callbacks for the second after-sale step: one takes the upload result as a BooleanResult,
 * the other the return address.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.BooleanResult;
import com.galtario.zxxy.mvp.entity.ReturnAddressBean;

public interface ApplyForAfterSale2ActivityView extends IBaseView {

    void handleUploadAfterSale2(BooleanResult result);

    void handleReturnAddress(ReturnAddressBean dataBean);

}
