/*
 * Marker view type adding nothing to IBaseView beyond its own name.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface IInvitationActivityView extends IBaseView {
}
