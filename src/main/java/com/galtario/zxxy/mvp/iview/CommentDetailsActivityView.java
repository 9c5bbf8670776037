/*
 * View callbacks for a comment's detail screen: the StringResult of a like, the StringResult of a
 * reply, and the fetched list of replies.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.CommentOfCommentDataList;
import com.galtario.zxxy.mvp.entity.StringResult;

public interface CommentDetailsActivityView extends IBaseView {

    void handleGoodsLikes(StringResult result);

    void handleCommentAndComment(StringResult result);

    void handleGetCommentAndComment(CommentOfCommentDataList result);

}
