package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;

/**
 *@desc：空服务接口
 */
public interface EmptyServerActivityView extends IBaseView {
}
