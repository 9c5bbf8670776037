/*
 * Web screen view contract; it adds nothing beyond IBaseView's members.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface WebActivityView extends IBaseView {
}
