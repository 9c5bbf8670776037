package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.Collection;

/**
 * Callback that delivers the collected courses to the fragment.
 */
public interface ICourseCollectFragmentView extends IBaseView {

    void showCourseCollection(Collection dataList);

    /**
     * Told when a page could not be loaded.
     */
    void showCourseCollectionFailed();
}
