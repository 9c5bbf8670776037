/*
 * Order info screen callback that receives the goods address bean to display.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.GetGoodsAddressBean;

public interface OrderInfoActivityView extends IBaseView {

    void handleAddress(GetGoodsAddressBean goodsAddressBean);
}
