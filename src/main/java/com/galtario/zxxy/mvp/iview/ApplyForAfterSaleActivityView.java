/*
 * View callback that takes the StringResult of the first after-sale upload.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.StringResult;

public interface ApplyForAfterSaleActivityView extends IBaseView {

    void handleUploadAfterSale1(StringResult result);

}
