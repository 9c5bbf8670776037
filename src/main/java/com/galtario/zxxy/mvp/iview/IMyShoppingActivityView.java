/*
 * Shopping car view callbacks: the loaded CommodityShopping and the StringResult of deleting
 * items.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CommodityShopping;
import com.galtario.zxxy.mvp.entity.StringResult;

public interface IMyShoppingActivityView extends IBaseView {

    void showShoppingCar(CommodityShopping dataBean);

    void handleDeleteShopping(StringResult result);

}
