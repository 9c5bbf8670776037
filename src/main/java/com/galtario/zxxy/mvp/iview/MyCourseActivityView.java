package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.MyCourseDataList;

public interface MyCourseActivityView extends IBaseView {

    /**
     * Gets the whole course list response for the user.
     */
    void handleMyCourseList(MyCourseDataList mMyCourseDataList);

    /**
     * Told when a page could not be loaded.
     */
    void handleMyCourseListFailed();
}
