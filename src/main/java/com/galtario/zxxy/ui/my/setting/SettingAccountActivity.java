/*
 * Shows the signed-in user's account settings: the phone number on a row, plus entries leading to
 * phone change, password change and account deletion. Each time the screen comes back into view it
 * checks the login state. If signed in, it asks the presenter for user info, which returns through
 * showUserInfo; if not, the screen closes itself.
 */
package com.galtario.zxxy.ui.my.setting;

import android.content.Intent;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.ISettingAccountActivityView;
import com.galtario.zxxy.mvp.presenter.SettingAccountActivityPresenter;
import com.galtario.zxxy.ui.user.ChangePasswordActivity;
import com.galtario.zxxy.ui.user.ChangePhoneActivity;
import com.galtario.zxxy.ui.user.delete.DeleteAccountActivity;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.view.SettingBar;

public class SettingAccountActivity extends BaseActivity<SettingAccountActivityPresenter> implements ISettingAccountActivityView {

    private SettingBar mSettingPhoneNumber;
    private SettingBar mSettingChangePassword;
    private SettingBar mSettingDeleteAccount;

    @Override
    protected SettingAccountActivityPresenter createPresenter() {
        return new SettingAccountActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_account;
    }

    @Override
    protected void initView() {
        mSettingPhoneNumber = findViewById(R.id.setting_phone_number);
        mSettingChangePassword = findViewById(R.id.setting_change_password);
        mSettingDeleteAccount = findViewById(R.id.setting_delete_account);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData refreshes the shown number after returning from
        // ChangePhoneActivity. If the user was logged out meanwhile, the screen closes instead.
        if (isLogin())
            mPresenter.getUserInfo();
        else finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mSettingPhoneNumber.setOnClickListener(v -> jumpToActivity(ChangePhoneActivity.class));
        mSettingChangePassword.setOnClickListener(v -> {
            // An explicit Intent is built instead of the class overload so that the action string
            // "c" reaches ChangePasswordActivity.
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            intent.setAction("c");
            jumpToActivity(intent);
        });
        mSettingDeleteAccount.setOnClickListener(v -> jumpToActivity(DeleteAccountActivity.class));
    }

    @Override
    public void showUserInfo(UserInfo.DataBean bean) {
        // Called by the presenter after getUserInfo; the raw phone is passed through
        // StringUtils.showPhone before it fills the row's right-hand text.
        mSettingPhoneNumber.setTextR(StringUtils.showPhone(bean.getPhone()));
    }
}
