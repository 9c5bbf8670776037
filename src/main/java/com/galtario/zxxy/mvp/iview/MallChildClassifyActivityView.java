/*
 * Mall child category screen callback that receives the data for getSelectHotSale as one
 * MallChildClassifyData object.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.MallChildClassifyData;

public interface MallChildClassifyActivityView extends IBaseView {
    void getSelectHotSale(MallChildClassifyData mallChildClassifyCommoditiList);
}
