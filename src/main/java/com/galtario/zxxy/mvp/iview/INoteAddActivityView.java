/*
 * View callbacks for adding a note: success, or failure without a message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface INoteAddActivityView extends IBaseView {

    void success();

    void failed();
}
