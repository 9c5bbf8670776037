/*
 * Runs the login screen, which offers SMS-code login, account and password login, and WeChat
 * login, and shows the user agreement and privacy policy in full-screen dialogs. initView binds
 * the views and disables the login button, initData asks the presenter for the package data whose
 * texts fill the two policy strings, and initListener attaches text watchers and routes clicks to
 * onClick. Login and WeChat requests go out only after the agreement box is ticked. The presenter
 * reports back through the ILoginActivityView callbacks, and a successful login saves the user,
 * returns RESULT_OK and closes the screen.
 */
package com.galtario.zxxy.ui.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.kongzue.dialog.v3.CustomDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.ILoginActivityView;
import com.galtario.zxxy.mvp.post.PwdLoginBean;
import com.galtario.zxxy.mvp.presenter.LoginActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.view.BaseTextWatcher;
import com.galtario.zxxy.view.CountdownView;
import com.galtario.zxxy.view.TitleBar;
import com.galtario.zxxy.view.edittext.ClearEditText;
import com.galtario.zxxy.view.edittext.PasswordEditText;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

public class LoginActivity extends BaseActivity<LoginActivityPresenter> implements ILoginActivityView, View.OnClickListener {

    /**
     * The two modes are stored as a boolean: true means code login and false means password login.
     * That is why the checks further down test loginType directly.
     */
    private static final boolean PASSWORD_LOGIN = false;
    private static final boolean CODE_LOGIN = true;
    /**
     * init reads the CLASS_NAME extra only when the launching intent carries exactly this action.
     */
    public static final String ACTION = "LoginActivity";
    public final static String CLASS_NAME = "class_name";
    /**
     * Stays null unless the intent action matched ACTION in init.
     */
    private String aimClass;
    private TitleBar mTitleLogin;
    private ClearEditText mEtPhone;
    private AppCompatEditText mEtCode;
    private CountdownView mBtnGetCode;
    private AppCompatButton mBtnLogin;
    private ImageView mIvQq;
    private ImageView mIvWechat;
    private TextView mTvUserAgreement, mTvPrivacyPolicy;
    private TextView mTvVerificationCodeLogin, mTvPasswordLogin;
    private LinearLayout mLlCodeLogin1, mLlPasswordLogin1, mLlCodeLogin2, mLlPasswordLogin2;
    private TextView mTvForgetPassword;
    private CheckBox mCbAgree;
    private ClearEditText mEtAccount;
    private PasswordEditText mEtPassword;

    /**
     * These stay empty until showVipPackage fills them, so a dialog opened before that response
     * arrives shows no content.
     */
    private String user_agreement = "";
    private String privacy_policy = "";

    /**
     * Starts in code mode, so onClick sends the phone and code fields until cutPasswordLogin flips
     * the flag.
     */
    private boolean loginType = CODE_LOGIN;
    /**
     * Mirrors the checkbox through its change listener. It gates both the login button and WeChat
     * login.
     */
    private boolean isChecked = false;

    @Override
    protected LoginActivityPresenter createPresenter() {
        return new LoginActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar styling is applied as a side effect of supplying the layout id.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_login;
    }

    private void init() {
        Intent intent = getIntent();
        // Objects.equals tolerates a null action, so an intent without an action simply leaves
        // aimClass null.
        if (Objects.equals(intent.getAction(), ACTION)) {
            aimClass = intent.getStringExtra(CLASS_NAME);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground in a logged-in state, it reports
        // RESULT_OK and closes. A login finished while another screen was on top therefore also
        // ends this one.
        if (isLogin()) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    protected void initView() {
        // init runs before any view lookup, so aimClass is already set when the views are bound.
        init();
        mTitleLogin = findViewById(R.id.title_login);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mBtnLogin = findViewById(R.id.btn_login);
        mIvQq = findViewById(R.id.iv_qq);
        mIvWechat = findViewById(R.id.iv_wechat);
        mTvUserAgreement = findViewById(R.id.tv_user_agreement);
        mTvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        mTvVerificationCodeLogin = findViewById(R.id.tv_verification_code_login);
        mTvPasswordLogin = findViewById(R.id.tv_password_login);
        mLlCodeLogin1 = findViewById(R.id.ll_code_login_1);
        mLlPasswordLogin1 = findViewById(R.id.ll_password_login_1);
        mLlCodeLogin2 = findViewById(R.id.ll_code_login_2);
        mLlPasswordLogin2 = findViewById(R.id.ll_password_login_2);
        mTvForgetPassword = findViewById(R.id.tv_forget_password);
        mCbAgree = findViewById(R.id.cb_agree);
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        // The button stays disabled until a MyTextWatcher sees both fields of a pair filled.
        mBtnLogin.setEnabled(false);
    }

    @Override
    protected void initData() {
        mPresenter.vipPackage();
    }

    @Override
    protected void initListener() {
        // Each field of a pair gets a watcher over the same two fields, so typing in either one
        // re-evaluates the button. Switching modes clears one field with setText(""), which fires
        // that pair's watcher and disables the button again.
        mEtPhone.addTextChangedListener(new MyTextWatcher(mEtPhone, mEtCode));
        mEtCode.addTextChangedListener(new MyTextWatcher(mEtPhone, mEtCode));
        mEtAccount.addTextChangedListener(new MyTextWatcher(mEtAccount, mEtPassword));
        mEtPassword.addTextChangedListener(new MyTextWatcher(mEtAccount, mEtPassword));

        mTitleLogin.setOnTitleRClickListener(v -> {
        });
        mCbAgree.setOnCheckedChangeListener((buttonView, isChecked1) -> this.isChecked = isChecked1);

        mBtnGetCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mIvQq.setOnClickListener(this);
        mIvWechat.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        mTvVerificationCodeLogin.setOnClickListener(this);
        mTvPasswordLogin.setOnClickListener(this);
        mLlCodeLogin1.setOnClickListener(this);
        mLlPasswordLogin1.setOnClickListener(this);
        mLlCodeLogin2.setOnClickListener(this);
        mLlPasswordLogin2.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
    }

    /**
     * Toggles the login button's enabled state, background and text colour from whether both of
     * its two fields hold text. The activity has its own lookup for each field, so the watcher
     * never walks the view tree.
     */
    class MyTextWatcher extends BaseTextWatcher {
        private EditText editText1, editText2;

        public MyTextWatcher(EditText e1, EditText e2) {
            this.editText1 = e1;
            this.editText2 = e2;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: a phone of "13800000000" with an empty code takes this branch and disables
            // the button; typing one digit of code switches it to the red enabled style.
            if (editText1.getText().toString().length() == 0 || editText2.getText().toString().length() == 0) {
                mBtnLogin.setEnabled(false);
                mBtnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_login_null));
                mBtnLogin.setTextColor(getResources().getColor(R.color.alpha_60_black));
            } else {
                mBtnLogin.setEnabled(true);
                mBtnLogin.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red));
                mBtnLogin.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the ids listed here react. Other views registered with this listener fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_get_code:
                // requireNonNull turns a null Editable into a NullPointerException instead of
                // sending "null" as a phone number.
                String phone = Objects.requireNonNull(mEtPhone.getText()).toString();
                // A number rejected by StringUtils.checkMobilePhoneNum only shows an error toast,
                // and no code request is made.
                if (!StringUtils.checkMobilePhoneNum(phone)) {
                    MyToast.errorBig("手机格式有误，请重新输入！");
                } else {//开始获取验证码
                    mPresenter.sendCode(phone);
                }
                break;
            case R.id.btn_login:
                // Returning here skips the login request entirely while the agreement box is
                // unticked.
                if (!isChecked) {
                    MyToast.errorBig("请先同意用户协议哦！");
                    return;
                }
                // The mode flag decides which pair of fields is sent. Code mode sends the phone
                // and code; password mode wraps the account and password in a PwdLoginBean.
                if (loginType) {
                    mPresenter.codeLogin(Objects.requireNonNull(mEtPhone.getText()).toString(), Objects.requireNonNull(mEtCode.getText()).toString());
                } else if (!loginType) {
                    mPresenter.pwsLogin(new PwdLoginBean(Objects.requireNonNull(mEtAccount.getText()).toString(), Objects.requireNonNull(mEtPassword.getText()).toString()));
                }

                break;
            case R.id.iv_wechat:
                if (!isChecked) {
                    MyToast.errorBig("请先同意用户协议哦！");
                    return;
                }
                mPresenter.weChatLogin(this);
                break;
            case R.id.tv_user_agreement:
                // The dialog layout is inflated on every click, and its close icon dismisses only
                // that dialog instance.
                CustomDialog.show(this, R.layout.dialog_tips_long_text, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(final CustomDialog dialog, View v) {
                        TextView tv_title = v.findViewById(R.id.tv_title);
                        TextView tv_content = v.findViewById(R.id.tv_content);
                        ImageView iv_close = v.findViewById(R.id.iv_close);
                        tv_title.setText("用户协议");
                        // Html.fromHtml treats the stored agreement text as HTML, so its tags are
                        // rendered rather than shown literally.
                        tv_content.setText(Html.fromHtml(user_agreement));
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setFullScreen(true);
                break;
            case R.id.tv_privacy_policy:
                CustomDialog.show(this, R.layout.dialog_tips_long_text, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(final CustomDialog dialog, View v) {
                        TextView tv_title = v.findViewById(R.id.tv_title);
                        TextView tv_content = v.findViewById(R.id.tv_content);
                        ImageView iv_close = v.findViewById(R.id.iv_close);
                        tv_title.setText("隐私政策");
                        // This is the same dialog as the agreement, filled with the privacy text
                        // from showVipPackage.
                        tv_content.setText(Html.fromHtml(privacy_policy));
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                    }
                }).setFullScreen(true);
                break;
            case R.id.tv_verification_code_login:
                cutCodeLogin();
                break;
            case R.id.tv_password_login:
                cutPasswordLogin();
                break;
            case R.id.tv_forget_password:
                // The "f" action is the only thing that distinguishes this launch of
                // ChangePasswordActivity.
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                intent.setAction("f");
                jumpToActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 未登录时按键即取消并关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, cancels and finishes the screen while the user is logged out.
        // The event is still passed on to the superclass afterwards.
        if (!isLogin()) {
            this.setResult(RESULT_CANCELED);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cutPasswordLogin() {
        // Returns early when already in password mode, so repeated taps do not redo the styling or
        // clear the fields.
        if (!loginType) return;
        loginType = PASSWORD_LOGIN;
        mTvPasswordLogin.setTextColor(getResources().getColor(R.color.login_tv_red));
        mTvVerificationCodeLogin.setTextColor(getResources().getColor(R.color.login_tv_black));
        mTvPasswordLogin.setTextSize(16);
        mTvVerificationCodeLogin.setTextSize(14);
        // Clearing the code fires the phone/code watcher, which disables the login button until
        // the password pair is edited.
        mEtCode.setText("");
        mLlCodeLogin1.setVisibility(View.GONE);
        mLlCodeLogin2.setVisibility(View.GONE);
        mLlPasswordLogin1.setVisibility(View.VISIBLE);
        mLlPasswordLogin2.setVisibility(View.VISIBLE);
    }

    private void cutCodeLogin() {
        // Mirrors cutPasswordLogin: it does nothing if code mode is already active.
        if (loginType) return;
        loginType = CODE_LOGIN;
        mTvPasswordLogin.setTextColor(getResources().getColor(R.color.login_tv_black));
        mTvVerificationCodeLogin.setTextColor(getResources().getColor(R.color.login_tv_red));
        mTvPasswordLogin.setTextSize(14);
        mTvVerificationCodeLogin.setTextSize(16);
        // Clearing the password likewise disables the button through the account/password watcher.
        mEtPassword.setText("");
        mLlCodeLogin1.setVisibility(View.VISIBLE);
        mLlCodeLogin2.setVisibility(View.VISIBLE);
        mLlPasswordLogin1.setVisibility(View.GONE);
        mLlPasswordLogin2.setVisibility(View.GONE);
    }

    @Override
    public void noWeChat() {
        MyToast.info("您还未安装微信客户端");
    }

    @Override
    public void codeLogin(UserInfo userInfo) {
        // Both success paths save the user through the presenter before returning RESULT_OK, so
        // the caller sees a stored login.
        MyToast.successBig("登录成功");
        mPresenter.saveUser();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void pwsLogin(UserInfo userInfo) {
        MyToast.successBig("登录成功");
        mPresenter.saveUser();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void sendCodeSuccess(String msg) {
        // The countdown starts only after the presenter confirms the code was sent, so a failed
        // request leaves the button usable.
        mBtnGetCode.start();
        MyToast.successBig(msg);
    }

    @Override
    public void showVipPackage(VipPackage vipPackage) {
        // Scans every fixed text: type 2 fills the agreement and type 0 fills the privacy policy.
        // When several entries share a type, the last one wins, and other types are ignored.
        for (int i = 0; i < vipPackage.getData().getFixTexts().size(); i++) {
            if (vipPackage.getData().getFixTexts().get(i).getType() == 2) {
                user_agreement = vipPackage.getData().getFixTexts().get(i).getContent();
            }
            if (vipPackage.getData().getFixTexts().get(i).getType() == 0) {
                privacy_policy = vipPackage.getData().getFixTexts().get(i).getContent();
            }
        }
    }
}
