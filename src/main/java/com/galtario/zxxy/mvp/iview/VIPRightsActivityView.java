/*
 * VIP rights screen callback that receives the VIP packages to display.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.VipPackage;

/**
 * V层接口
 */
public interface VIPRightsActivityView extends IBaseView {
    void showVipPackage(VipPackage mResult);

}
