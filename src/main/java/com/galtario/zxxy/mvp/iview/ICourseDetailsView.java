/*
 * View callbacks for the course collection flag and a failed collect action.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

public interface ICourseDetailsView extends IBaseView {

    void isCollection(boolean isCollection);

    void collectionFailed();
}
