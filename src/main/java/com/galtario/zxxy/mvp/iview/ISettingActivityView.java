/*
 * Settings screen callbacks: the cache size text, the outcome of clearing the cache, and the VIP
 * packages.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.mvp.entity.VipPackage;

public interface ISettingActivityView extends IBaseView {

    void showCacheSize(String cacheSize);

    void clearCacheState(String state);

    void showVipPackage(VipPackage mResult);
}
