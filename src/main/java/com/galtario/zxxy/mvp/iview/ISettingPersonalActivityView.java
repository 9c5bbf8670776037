/*
 * Personal settings callbacks: show and update the user, fill area pickers, and report permission
 * checks tagged by an int type.
 */
package com.galtario.zxxy.mvp.iview;

import com.galtario.zxxy.base.IBaseView;
import com.galtario.zxxy.bean.AreaBean;
import com.galtario.zxxy.mvp.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public interface ISettingPersonalActivityView extends IBaseView {

    void showUserInfo(UserInfo.DataBean dataBean);

    void updateSuccess(UserInfo userInfo);

    /**
     * Second and third level option names come as lists, each nested one level deeper than the
     * last.
     */
    void getAreaList(List<AreaBean> listAreaByParentId,
                     ArrayList<ArrayList<String>> options2Items,
                     ArrayList<ArrayList<ArrayList<String>>> options3Items);

    void isHasPermission(boolean hasPermission, int type);

    void getPermissionSuccess(int type);

    void permissionRefused();
}
