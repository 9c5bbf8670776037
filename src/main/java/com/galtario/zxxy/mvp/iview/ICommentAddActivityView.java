/*
 * View callbacks reporting success of adding a comment, or failure with a message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface ICommentAddActivityView extends IBaseView {

    void success();

    void failed(String msg);
}
