/*
 * View callbacks for a commodity's comment list: the loaded CommodityComment, a load failure, and
 * the StringResult of a like.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CommodityComment;
import com.galtario.zxxy.mvp.entity.StringResult;

public interface ICommentListActivityView extends IBaseView {

    void showCommentList(CommodityComment dataList);

    /**
     * The comment list request failed or was refused.
     */
    void getCommentListFailed();

    void handleGoodsLikes(StringResult result);
}
