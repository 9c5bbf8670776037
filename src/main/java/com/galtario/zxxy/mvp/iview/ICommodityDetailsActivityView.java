/*
 * View callbacks for a commodity page: separate hooks take its details, selectable options and
 * related items. Two more report the collection flag or a failed collect action.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CommodityDetails;
import com.galtario.zxxy.mvp.entity.CommodityRelated;
import com.galtario.zxxy.mvp.entity.CommoditySelect;

public interface ICommodityDetailsActivityView extends IBaseView {

    void getCommodityDetailsSuccess(CommodityDetails commodityDetails);

    void getCommoditySelectSuccess(CommoditySelect commoditySelect);

    void getCommodityRelatedSuccess(CommodityRelated commodityRelated);

    void isCollection(boolean isCollection);

    void collectionFailed();
}
