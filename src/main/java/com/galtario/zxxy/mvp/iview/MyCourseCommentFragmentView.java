package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.MyCommentListBean;

public interface MyCourseCommentFragmentView extends IBaseView {
    /**
     * Gets the full list of the user's course comments.
     */
    void handleMyCourseCommentList(MyCommentListBean myCommentList);

    /**
     * Told when a page could not be loaded.
     */
    void handleMyCourseCommentListFailed();
}
