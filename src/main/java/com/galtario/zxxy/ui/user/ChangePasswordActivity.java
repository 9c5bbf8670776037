/*
 * Screen for resetting a forgotten password or changing a known one, using a phone number, an SMS
 * code and a new password. The Intent action, FORGET or CHANGE, chooses only the title, and every
 * later step is the same for both. initListener needs the views found in initView, so it must run
 * after it. It attaches three MyTextWatcher instances that enable the finish button only while all
 * three fields hold text, plus click handlers that validate input before calling sendCode or
 * updatePassword on the presenter. The presenter answers through sendCodeSuccess and
 * updatePasswordSuccess.
 */
package com.galtario.zxxy.ui.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IChangePasswordActivityView;
import com.galtario.zxxy.mvp.presenter.ChangePasswordActivityPresenter;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.view.CountdownView;
import com.galtario.zxxy.view.TitleBar;
import com.galtario.zxxy.view.edittext.ClearEditText;
import com.galtario.zxxy.view.edittext.PasswordEditText;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

/**
 * 描述: 修改忘记密码
 */
public class ChangePasswordActivity extends BaseActivity<ChangePasswordActivityPresenter> implements IChangePasswordActivityView {
    /**
     * FORGET and CHANGE are Intent action values read in initView; they differ only in the title
     * they set.
     */
    public static final String FORGET = "f";
    public static final String CHANGE = "c";
    private CountdownView mBtnGetCode;
    private TitleBar titleBar;
    private ClearEditText mEtNumber;
    private PasswordEditText mEtNewPassword;
    private AppCompatEditText mEtCode;
    private AppCompatButton mBtnAccomplish;

    @Override
    protected ChangePasswordActivityPresenter createPresenter() {
        return new ChangePasswordActivityPresenter(this);
    }

    @Override
    protected void initView() {

        titleBar = findViewById(R.id.title_change_password);
        Intent intent = getIntent();
        // A switch on a null String throws NullPointerException, so a missing action is checked
        // first and leaves the title untouched.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case FORGET:
                    titleBar.setTitle(R.string.tv_retrieve_password);
                    break;
                case CHANGE:
                    titleBar.setTitle(R.string.tv_change_password);
                    break;
                default:
                    break;
            }
        }
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mEtNumber = findViewById(R.id.et_number);
        mEtNewPassword = findViewById(R.id.et_new_password);
        mEtCode = findViewById(R.id.et_code);
        mBtnAccomplish = findViewById(R.id.btn_accomplish);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // Three separate watchers share the same triple, so typing in any one field re-evaluates
        // all three.
        mEtNumber.addTextChangedListener(new MyTextWatcher(mEtNumber,mEtCode,mEtNewPassword));
        mEtCode.addTextChangedListener(new MyTextWatcher(mEtNumber,mEtCode,mEtNewPassword));
        mEtNewPassword.addTextChangedListener(new MyTextWatcher(mEtNumber,mEtCode,mEtNewPassword));

        mBtnGetCode.setOnClickListener(view -> {
            String number = Objects.requireNonNull(mEtNumber.getText()).toString();

            // The number is checked here, so a malformed one never reaches the presenter.
            if (!StringUtils.checkMobilePhoneNum(number)) {
                MyToast.errorBig("手机格式有误，请重新输入！");
                return;
            }
            mPresenter.sendCode(number);

        });

        mBtnAccomplish.setOnClickListener(view -> {
            String number = Objects.requireNonNull(mEtNumber.getText()).toString();
            String password = Objects.requireNonNull(mEtNewPassword.getText()).toString();
            String code = Objects.requireNonNull(mEtCode.getText()).toString();
            if (!StringUtils.checkMobilePhoneNum(number)) {
                MyToast.errorBig("手机格式有误，请重新输入！");
                return;
            }
            // This runs before the length test so an empty field gets its own message rather than
            // the minimum-length one.
            if (TextUtils.isEmpty(password)) {
                MyToast.errorBig("密码格式有误，请重新输入！");
                return;
            }
            // Rejects five characters or fewer: "12345" has length 5 and fails, "123456" has
            // length 6 and passes.
            if (password.length() <= 5) {
                MyToast.errorBig("密码最少6位，请重新输入！");
                return;
            }
            if (code.isEmpty()) {
                MyToast.errorBig("请输入验证码");
                return;
            }
            // Checks run in the order number, password, code, and the first failure shows its
            // toast and returns, so only input that passes all three gets here.
            mPresenter.updatePassword(number, code, password);

        });

    }

    @Override
    public void sendCodeSuccess(String string) {
        // The text shown comes from the presenter, so its wording is set there.
        MyToast.successBig(string);
        // The countdown starts only once the presenter confirms the send, so a failed request
        // leaves the button usable.
        mBtnGetCode.start();
    }

    @Override
    public void updatePasswordSuccess() {
        // Closes without setting a result, so the caller cannot tell which mode finished.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    // 约束条件
    class MyTextWatcher implements TextWatcher {
        private EditText firstEditText;
        private EditText secondEditText;
        private EditText thirdEditText;

        public MyTextWatcher(EditText firstEditText, EditText secondEditText, EditText thirdEditText) {
            this.firstEditText = firstEditText;
            this.secondEditText = secondEditText;
            this.thirdEditText = thirdEditText;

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
                    || secondEditText.getText().toString().length() == 0 || thirdEditText.getText().toString().length() == 0 ) {
                //任一输入框为空时禁用该按钮，三个输入框都有内容时激活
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
