package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.TypeMessageBean;

public interface PlatformMessageFragmentView extends IBaseView {

    /**
     * Gets the platform messages for the selected message type.
     */
    void handleTypeMessage(TypeMessageBean typeMessageBean);

    /**
     * Told when a page could not be loaded.
     */
    void handleTypeMessageFailed();
}
