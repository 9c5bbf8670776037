/*
 * Screen that binds a mobile number to the account whose open id came in the launching Intent.
 * initView looks up the views, reuses the change-phone layout with its extra row hidden, and reads
 * the open id only when the Intent action equals ACTION. initListener uses those fields, so it
 * must run after initView. Two MyTextWatcher instances keep the finish button enabled only while
 * both fields hold text. The code button asks the presenter for an SMS code, the finish button
 * hands phone, code and open id to the presenter, and the presenter answers through
 * sendCodeSuccess and bindPhoneSuccess.
 */
package com.galtario.zxxy.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IBindingPhoneActivityView;
import com.galtario.zxxy.mvp.presenter.BindingPhoneActivityPresenter;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.view.CountdownView;
import com.galtario.zxxy.view.TitleBar;
import com.galtario.zxxy.view.edittext.ClearEditText;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

/**
 * 描述: 绑定手机
 */
public class BindingPhoneActivity extends BaseActivity<BindingPhoneActivityPresenter> implements IBindingPhoneActivityView {
    /**
     * Intent action a caller must set for the OPEN_ID extra to be read; with any other action
     * openId stays null.
     */
    public static final String ACTION = "BindingPhoneActivity";
    public static final String OPEN_ID = "open_id";
    private AppCompatButton mBtnAccomplish;
    private ClearEditText mEtPhone;
    private AppCompatEditText mEtCode;
    private CountdownView mBtnGetCode;
    private LinearLayout mLlChangePhone;
    private TitleBar mTitleChangePhone;
    /**
     * Stays null unless the launching Intent carries ACTION, and while it is null the finish
     * button's click does nothing.
     */
    private String openId;

    @Override
    protected BindingPhoneActivityPresenter createPresenter() {
        return new BindingPhoneActivityPresenter(this);
    }

    @Override
    protected void initView() {
        mTitleChangePhone = findViewById(R.id.title_change_phone);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCode = findViewById(R.id.et_code);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mLlChangePhone = findViewById(R.id.ll_change_phone);
        mBtnAccomplish = findViewById(R.id.btn_accomplish);

        mTitleChangePhone.setTitle(R.string.binding_phone);
        // The shared layout has a row meant for changing numbers; binding needs only one number,
        // so the row is hidden.
        mLlChangePhone.setVisibility(View.GONE);
        // Starts disabled because both fields start empty; MyTextWatcher enables it once both have
        // text.
        mBtnAccomplish.setEnabled(false);
        Intent intent = getIntent();
            // Objects.equals accepts an Intent with no action without throwing, and that case just
            // leaves openId null.
            if (Objects.equals(intent.getAction(), ACTION)) {
                openId = intent.getStringExtra(OPEN_ID);
            }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Each field gets its own watcher over the same pair, so editing either field re-checks
        // both.
        mEtPhone.addTextChangedListener(new MyTextWatcher(mEtPhone, mEtCode));
        mEtCode.addTextChangedListener(new MyTextWatcher(mEtPhone, mEtCode));


        mBtnGetCode.setOnClickListener(view -> {
            String number = Objects.requireNonNull(mEtPhone.getText()).toString();
            // The format is checked before any request; a rejected number shows an error toast and
            // nothing is sent.
            if (!StringUtils.checkMobilePhoneNum(number)) {
                MyToast.errorBig("手机格式有误，请重新输入！");
                return;
            }
            mPresenter.sendCode(number);
        });

        mBtnAccomplish.setOnClickListener(view -> {
            // Without an open id there is no account to bind to, so the click is ignored with no
            // message.
            if (openId != null) {
                String phone = Objects.requireNonNull(mEtPhone.getText()).toString();
                String code = Objects.requireNonNull(mEtCode.getText()).toString();
                if (!StringUtils.checkMobilePhoneNum(phone)) {
                    MyToast.errorBig("手机格式有误，请重新输入！");
                    return;
                }
                // Only emptiness is checked here; the code itself goes to the presenter as typed.
                if (code.isEmpty()) {
                    MyToast.errorBig("请输入验证码！");
                    return;
                }
                mPresenter.bindPhone(phone,code,openId);

            }


        });
    }

    @Override
    public void bindPhoneSuccess(UserInfo info) {

        // setResult must come before finish for RESULT_OK to reach the calling activity.
        setResult(Activity.RESULT_OK);
        MyToast.successBig("已成功绑定手机号！");
        // The user is saved through the presenter before the screen closes; the info argument is
        // not read here.
        mPresenter.saveUser();
        finish();
    }

    /**
     * 发送验证码成功
     */
    @Override
    public void sendCodeSuccess(String string) {
        // The countdown starts only after the presenter reports that the code was sent.
        mBtnGetCode.start();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }


    // 约束条件
    class MyTextWatcher implements TextWatcher {
        private EditText firstEditText;
        private EditText secondEditText;

        public MyTextWatcher(EditText firstEditText, EditText secondEditText) {
            this.firstEditText = firstEditText;
            this.secondEditText = secondEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (firstEditText.getText().toString().length() == 0
                    || secondEditText.getText().toString().length() == 0) {
                //任一输入框为空时禁用该按钮，两个输入框都有内容时激活
                mBtnAccomplish.setEnabled(false);
                mBtnAccomplish.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_login_null));
                mBtnAccomplish.setTextColor(getResources().getColor(R.color.alpha_60_black));
            } else {
                mBtnAccomplish.setEnabled(true);
                mBtnAccomplish.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red));
                mBtnAccomplish.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
