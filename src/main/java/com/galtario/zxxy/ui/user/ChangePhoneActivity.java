/*
 * Screen for moving the account to a new mobile number, using the current number, the new number
 * and an SMS code. initView looks up the views. initListener needs those fields, so it must run
 * after initView; it attaches three MyTextWatcher instances that keep the finish button enabled
 * only while all three fields hold text. The code button requests a code for the current number,
 * and the finish button checks both numbers and the code before calling updatePhone on the
 * presenter. Of the presenter's callbacks, sendCodeSuccess shows a toast and starts the countdown,
 * and updatePhoneSuccess closes the screen.
 */
package com.galtario.zxxy.ui.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IChangePhoneActivityView;
import com.galtario.zxxy.mvp.presenter.ChangePhoneActivityPresenter;
import com.galtario.zxxy.utils.StringUtils;
import com.galtario.zxxy.view.CountdownView;
import com.galtario.zxxy.view.TitleBar;
import com.galtario.zxxy.view.edittext.ClearEditText;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

/**
 * 描述: 修改绑定手机
 */
public class ChangePhoneActivity extends BaseActivity<ChangePhoneActivityPresenter> implements IChangePhoneActivityView {

    private AppCompatButton mBtnAccomplish;
    private ClearEditText mEtPhone;
    private AppCompatEditText mEtCode;
    private CountdownView mBtnGetCode;
    private LinearLayout mLlChangePhone;
    private TitleBar mTitleChangePhone;
    private ClearEditText mEtNewPhone;

    @Override
    protected ChangePhoneActivityPresenter createPresenter() {
        return new ChangePhoneActivityPresenter(this);
    }

    @Override
    protected void initView() {
        mTitleChangePhone = findViewById(R.id.title_change_phone);
        mEtPhone = findViewById(R.id.et_phone);
        mEtNewPhone = findViewById(R.id.et_new_phone);
        mEtCode = findViewById(R.id.et_code);
        mBtnGetCode = findViewById(R.id.btn_get_code);
        mLlChangePhone = findViewById(R.id.ll_change_phone);
        // The finish button's enabled state is not set here, so it keeps whatever the layout gives
        // it until a watcher first fires.
        mBtnAccomplish = findViewById(R.id.btn_accomplish);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

        // One watcher per field, all over the same triple, so any edit re-checks all three fields.
        mEtPhone.addTextChangedListener(new MyTextWatcher(mEtPhone, mEtCode, mEtNewPhone));
        mEtCode.addTextChangedListener(new MyTextWatcher(mEtPhone, mEtCode, mEtNewPhone));
        mEtNewPhone.addTextChangedListener(new MyTextWatcher(mEtPhone, mEtCode, mEtNewPhone));


        mBtnGetCode.setOnClickListener(view -> {
            // The code is requested for the current number in the first field, not for the new
            // number.
            String number = Objects.requireNonNull(mEtPhone.getText()).toString();
            if (!StringUtils.checkMobilePhoneNum(number)) {
                MyToast.errorBig("手机格式有误，请重新输入！");
                return;
            }
            mPresenter.sendCode(number);
        });

        mBtnAccomplish.setOnClickListener(view -> {
            String phone = Objects.requireNonNull(mEtPhone.getText()).toString();
            String newPhone = Objects.requireNonNull(mEtNewPhone.getText()).toString();
            String code = Objects.requireNonNull(mEtCode.getText()).toString();
            // Both numbers go through the same format check and either failure shows the same
            // toast, so the message does not say which field is wrong.
            if (!StringUtils.checkMobilePhoneNum(phone)) {
                MyToast.errorBig("手机格式有误，请重新输入！");
                return;
            }
            if (!StringUtils.checkMobilePhoneNum(newPhone)) {
                MyToast.errorBig("手机格式有误，请重新输入！");
                return;
            }
            // Only emptiness is checked; the code itself goes to the presenter as typed.
            if (code.isEmpty()) {
                MyToast.errorBig("请输入验证码");
                return;
            }
            // Arguments are passed as current number, new number, code, which differs from the
            // field order the watchers take.
            mPresenter.updatePhone(phone,newPhone,code);

        });
    }

    @Override
    public void sendCodeSuccess(String string) {
        MyToast.successBig(string);
        // The countdown starts only after the presenter reports a successful send.
        mBtnGetCode.start();

    }

    /**
     * 更换手机号成功
     */
    @Override
    public void updatePhoneSuccess() {
        // Closes without setting a result for the caller.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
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
                    || secondEditText.getText().toString().length() == 0 || thirdEditText.getText().toString().length() == 0) {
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
