/*
 * View callback that is handed an AddressList in a single call.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.AddressList;

public interface IAddressListActivityView extends IBaseView {

    void getAddressList(AddressList addressList);
}
