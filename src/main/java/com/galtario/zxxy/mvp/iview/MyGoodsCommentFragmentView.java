package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.MyGoodsCommentListBean;

public interface MyGoodsCommentFragmentView extends IBaseView {
    /**
     * Gets the full list of the user's goods comments.
     */
    void handleMyGoodsCommentList(MyGoodsCommentListBean myGoodsCommentListBean);

    /**
     * Told when a page could not be loaded.
     */
    void handleMyGoodsCommentListFailed();
}
