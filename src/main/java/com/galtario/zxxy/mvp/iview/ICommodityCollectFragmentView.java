package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.Collection;

/**
 * Callback that delivers the collected products to the fragment.
 */
public interface ICommodityCollectFragmentView extends IBaseView {

    void showCommodityCollection(Collection dataList);

    /**
     * Told when a page could not be loaded.
     */
    void showCommodityCollectionFailed();
}
