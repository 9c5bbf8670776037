/*
 * View callback handed the commodity browsing history as one CommodityHistory.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CommodityHistory;

public interface ICommodityHistoryFragmentView extends IBaseView {

    void showCommodityHistory(CommodityHistory dataList);
}
