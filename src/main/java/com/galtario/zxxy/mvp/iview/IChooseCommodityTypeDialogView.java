/*
 * Dialog view callbacks: adding to the shopping car succeeded, or failed with a message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IChooseCommodityTypeDialogView extends IBaseView {
    void addShoppingCarSuccess();
    void addShoppingCarFailed(String msg);
}
