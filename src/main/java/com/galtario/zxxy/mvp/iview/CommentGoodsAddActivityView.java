/*
 * View callbacks reporting whether adding a goods comment succeeded or failed with a message.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface CommentGoodsAddActivityView extends IBaseView {

    void success();

    void failed(String message);

}
