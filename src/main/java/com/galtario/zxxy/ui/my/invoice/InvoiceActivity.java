/*
 * Collects invoice details with a personal/company choice. A radio group swaps which of two input
 * sections is visible and blanks the fields of the section being hidden. The company section
 * starts hidden in initView. initListener routes each radio change to checkPersonal or
 * checkCOmpany, and any other checked id falls through the switch and changes nothing.
 */
package com.galtario.zxxy.ui.my.invoice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatActivity;
import com.galtario.zxxy.view.simple.SimpleRedioGroupCheckedChangeListener;

public class InvoiceActivity extends BaseCompatActivity {
    private RadioGroup mRadioGroup;
    private RadioButton mRbPersonal;
    private RadioButton mRbCompany;
    private AppCompatEditText mEtName;
    private AppCompatEditText mEtPersonalEmail;
    private LinearLayout mLlCompany;
    private LinearLayout mLlPersonal;
    private AppCompatEditText mEtDuty;
    private AppCompatEditText mEtBankName;
    private AppCompatEditText mEtCardNumber;
    private AppCompatEditText mEtCompanyPhone;
    private AppCompatEditText mEtCompanyEmail;
    private CheckBox mCbSetDefault;
    private AppCompatButton mBtnSubmit;
    private AppCompatButton mBtnCancel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        mRadioGroup = findViewById(R.id.rg_invoice);
        mRbPersonal = findViewById(R.id.rb_personal);
        mRbCompany = findViewById(R.id.rb_company);
        mEtName = findViewById(R.id.et_name);
        mEtPersonalEmail = findViewById(R.id.et_personal_mailbox);

        // These two containers are the sections that the radio choice toggles. Neither toggle
        // method clears mEtName.
        mLlCompany = findViewById(R.id.ll_company);
        mLlPersonal = findViewById(R.id.ll_personal);

        //公司发票
        mEtDuty = findViewById(R.id.et_duty);
        mEtBankName = findViewById(R.id.et_bank_name);
        mEtCardNumber = findViewById(R.id.et_card_number);
        mEtCompanyPhone = findViewById(R.id.et_company_phone);
        mEtCompanyEmail = findViewById(R.id.et_company_email);
        mCbSetDefault = findViewById(R.id.cb_set_default);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnCancel = findViewById(R.id.btn_cancel);

        // Only the company section is hidden here; the personal section keeps whatever visibility
        // the layout gives it until the checked button changes.
        mLlCompany.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The listener is set only here, so section visibility stays as initView left it until the
        // checked radio button changes.
        mRadioGroup.setOnCheckedChangeListener(new SimpleRedioGroupCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_company:
                        //公司发票
                        checkCOmpany();
                        break;
                    case R.id.rb_personal:
                        //个人发票
                        checkPersonal();
                        break;
                }
            }
        });
    }

    /**
     * Clearing all five company fields means a later switch back to company starts from blank
     * inputs, so old company data is not kept in a hidden section.
     */
    private void checkPersonal() {
        mEtDuty.setText("");
        mEtBankName.setText("");
        mEtCardNumber.setText("");
        mEtCompanyPhone.setText("");
        mEtCompanyEmail.setText("");
        mLlCompany.setVisibility(View.GONE);
        mLlPersonal.setVisibility(View.VISIBLE);
    }

    /**
     * Only the personal email is blanked when switching to company.
     */
    private void checkCOmpany() {
        mEtPersonalEmail.setText("");
        mLlCompany.setVisibility(View.VISIBLE);
        mLlPersonal.setVisibility(View.GONE);
    }
}
