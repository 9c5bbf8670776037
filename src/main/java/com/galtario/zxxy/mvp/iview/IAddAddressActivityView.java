/*
 * View callbacks for adding an address: a success message, area data and address types.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.bean.AddressType;
import com.galtario.zxxy.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

public interface IAddAddressActivityView extends IBaseView {
    void addAddressSuccess(String message);

    /**
     * options2Items adds one level of nesting and options3Items adds two, one more per tier below
     * areaBeans.
     */
    void getAreaList(List<AreaBean> areaBeans, ArrayList<ArrayList<String>> options2Items,
                     ArrayList<ArrayList<ArrayList<String>>> options3Items);

    void getAddressTypeSuccess(List<AddressType> datas);
}
