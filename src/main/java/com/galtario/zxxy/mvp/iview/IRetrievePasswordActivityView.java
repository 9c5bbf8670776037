package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

/**
 * V层接口
 */
public interface IRetrievePasswordActivityView extends IBaseView {
}
