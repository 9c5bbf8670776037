package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.TypeMessageBean;

/**
 * Callback that delivers course-type messages to the fragment.
 */
public interface CourseMessageFragmentView extends IBaseView {

    void handleTypeMessage(TypeMessageBean dataList);

    /**
     * Told when a page could not be loaded.
     */
    void handleTypeMessageFailed();

}
