/*
 * View with one callback, success, and no failure counterpart.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IIFeedbackActivityView extends IBaseView {

    void success();
}
