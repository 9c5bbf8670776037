/*
 * Main settings screen. It shows the app version, cache size and long-text dialogs, clears the
 * cache, and logs out. initData starts two presenter requests whose results come back through
 * showCacheSize and showVipPackage; the latter fills the about-us and privacy-policy texts that
 * the dialogs read later. A single onClick dispatches by view id for every row and the logout
 * button. Account-related rows go through jumpToActivityMustLogin, which sends logged-out users to
 * LoginActivity. Cache clearing is a round trip: a wait dialog, then clearCacheState, then a fresh
 * size query.
 */
package com.galtario.zxxy.ui.my.setting;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.ISettingActivityView;
import com.galtario.zxxy.mvp.presenter.SettingActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.APKVersionCodeUtils;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.SettingBar;

import es.dmoral.toasty.MyToast;

public class SettingActivity extends BaseActivity<SettingActivityPresenter> implements ISettingActivityView, View.OnClickListener {

    private SettingBar mSettingAccount;
    private SettingBar mSettingUserData;
    private SettingBar mSettingPrivacyPolicy;
    private SettingBar mSettingClearCache;
    private SettingBar mSettingCheckUpdate;
    private SettingBar mSettingCurrentVersion;
    private SettingBar mSettingAboutUs;
    private AppCompatButton mBtnLogOut;
    /**
     * Empty until showVipPackage runs; a dialog opened before that shows no body text.
     */
    private String about_us = "";
    private String privacy_policy = "";

    @Override
    protected SettingActivityPresenter createPresenter() {
        return new SettingActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar is made white with dark icons each time the layout id is requested.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        mSettingAccount = findViewById(R.id.setting_account);
        mSettingUserData = findViewById(R.id.setting_user_data);
        mSettingPrivacyPolicy = findViewById(R.id.setting_privacy_policy);
        mSettingClearCache = findViewById(R.id.setting_clear_cache);
        mSettingCheckUpdate = findViewById(R.id.setting_check_update);
        mSettingCurrentVersion = findViewById(R.id.setting_current_version);
        mSettingAboutUs = findViewById(R.id.setting_about_us);
        mBtnLogOut = findViewById(R.id.btn_log_out);
    }

    @Override
    protected void initData() {
        // Version label is the version code with a "V" prefix, e.g. code 12 shows "V12".
        mSettingCurrentVersion.setTextR("V" + APKVersionCodeUtils.getVersionCode(MyApp.getApplication()));
        // Both requests answer asynchronously through showCacheSize and showVipPackage.
        mPresenter.getCacheSize();
        mPresenter.vipPackage();
    }

    @Override
    protected void initListener() {
        mSettingAccount.setOnClickListener(this);
        mSettingUserData.setOnClickListener(this);
        mSettingPrivacyPolicy.setOnClickListener(this);
        mSettingClearCache.setOnClickListener(this);
        mSettingCheckUpdate.setOnClickListener(this);
        mSettingCurrentVersion.setOnClickListener(this);
        mSettingAboutUs.setOnClickListener(this);
        mBtnLogOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The current-version row has a listener but no case here, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.setting_account:
                jumpToActivityMustLogin(SettingAccountActivity.class);
                break;
            case R.id.setting_user_data:
                jumpToActivityMustLogin(SettingPersonalDataActivity.class);
                break;
            case R.id.setting_privacy_policy:
                // The dialog's title, HTML body and close button are bound when the dialog is
                // shown. The body uses whatever privacy_policy holds at tap time.
                CustomDialog.show(this, R.layout.dialog_tips_long_text, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View rootView) {
                        TextView tvTitle = rootView.findViewById(R.id.tv_title);
                        TextView tvContent = rootView.findViewById(R.id.tv_content);
                        ImageView ivClose = rootView.findViewById(R.id.iv_close);

                        tvTitle.setText("隐私政策");
                        tvContent.setText(Html.fromHtml(privacy_policy));
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setFullScreen(true);
                break;
            case R.id.setting_clear_cache:
                // This wait dialog stays up until clearCacheState shows its TipDialog result.
                WaitDialog.show(this, "清理缓存中");
                mPresenter.clearCache();
                break;
            case R.id.setting_check_update:
                // Only a fixed message is shown; no version request is made.
                MyToast.info("当前已是最新版本");
                break;
            case R.id.setting_about_us:
                CustomDialog.show(this, R.layout.dialog_tips_long_text, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View rootView) {
                        TextView tvTitle = rootView.findViewById(R.id.tv_title);
                        TextView tvContent = rootView.findViewById(R.id.tv_content);
                        ImageView ivClose = rootView.findViewById(R.id.iv_close);

                        tvTitle.setText("关于我们");
                        tvContent.setText(Html.fromHtml(about_us));
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setFullScreen(true);
                break;
            case R.id.btn_log_out:
                // Logout resets the four "USER" preference keys to logged-out values (false, -1,
                // empty strings) and closes the screen. When the user is not logged in, the tap
                // has no effect.
                if (isLogin()) {
                    SPUtils.getInstance("USER").put("is_login", false);
                    SPUtils.getInstance("USER").put("user_id", -1);
                    SPUtils.getInstance("USER").put("phone", "");
                    SPUtils.getInstance("USER").put("token", "");
                    MyToast.successBig("退出登录成功！");
                    finish();
                }
                break;
        }
    }

    /**
     * Opens the target only for a logged-in user. Otherwise it shows an error toast and opens
     * LoginActivity; the original target is not opened afterwards.
     */
    private void jumpToActivityMustLogin(Class<?> activityClass) {
        if (isLogin())
            jumpToActivity(activityClass);
        else {
            MyToast.errorBig("请先登录！");
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    @Override
    public void showCacheSize(String cacheSize) {
        mSettingClearCache.setTextR(cacheSize);
    }

    @Override
    public void clearCacheState(String clearCacheState) {
        // Re-querying the size afterwards updates the row to the post-clear value via
        // showCacheSize.
        TipDialog.show(this, clearCacheState, TipDialog.TYPE.SUCCESS);
        mPresenter.getCacheSize();
    }

    @Override
    public void showVipPackage(VipPackage vp) {
        // Each fixed text is matched by its type code: 4 fills about_us and 0 fills
        // privacy_policy, and other types are ignored. A later match overwrites an earlier one.
        // For types [0, 4, 0], privacy_policy ends with the third entry's content.
        for (int i = 0; i < vp.getData().getFixTexts().size(); i++) {
            if (vp.getData().getFixTexts().get(i).getType() == 4) {
                about_us = vp.getData().getFixTexts().get(i).getContent();
            }
            if (vp.getData().getFixTexts().get(i).getType() == 0) {
                privacy_policy = vp.getData().getFixTexts().get(i).getContent();
            }
        }
    }
}
