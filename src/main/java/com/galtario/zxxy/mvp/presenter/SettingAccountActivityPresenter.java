/*
 * Shows the current user's account data. It reads the user id stored under the "USER" instance and
 * looks that user up through a UserDao that onCreate creates, so getUserInfo needs onCreate first.
 */
package com.galtario.zxxy.mvp.presenter;

import com.galtario.zxxy.base.BasePresenter;
import com.galtario.zxxy.dao.UserDao;
import com.galtario.zxxy.mvp.iview.ISettingAccountActivityView;
import com.galtario.zxxy.utils.SPUtils;

public class SettingAccountActivityPresenter extends BasePresenter<ISettingAccountActivityView> {

    private UserDao dao;

    public SettingAccountActivityPresenter(ISettingAccountActivityView view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new UserDao();
    }

    public void getUserInfo() {
        int user_id = SPUtils.getInstance("USER").getInt("user_id");
        view.showUserInfo(dao.queryUser(user_id));
    }
}
