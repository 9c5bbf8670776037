package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.InteractiveMessageBean;

public interface InteractiveMessageFragmentView extends IBaseView {

    /**
     * Gets the whole message response, not just its list.
     */
    void handleMessage(InteractiveMessageBean messageBean);

    /**
     * Told when a page could not be loaded.
     */
    void handleMessageFailed();
}
