/*
 * Collects a merchant application and submits it through the presenter. The submit button stays
 * disabled until both the name and the operating-items fields hold text, and a submission also
 * needs the agreement box ticked. At start the presenter fetches a package whose fixed texts
 * include the agreement, and that text is shown as HTML in a full-screen dialog. A successful
 * submission leads to a hotline dialog whose button opens the phone dialer.
 */
package com.galtario.zxxy.ui.my;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.apkfuns.logutils.LogUtils;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.IMerchantSettledActivityView;
import com.galtario.zxxy.mvp.post.Business;
import com.galtario.zxxy.mvp.presenter.MerchantSettledActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.BaseTextWatcher;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

/**
 * 商家入驻
 */
public class MerchantSettledActivity extends BaseActivity<MerchantSettledActivityPresenter> implements IMerchantSettledActivityView {
    private AppCompatEditText mEtName;
    private AppCompatEditText mEtOperatingItems;
    private AppCompatEditText mEtProfile;
    private AppCompatEditText mEtContactPeople;
    private AppCompatEditText mEtPhone;
    private AppCompatEditText mEtArea;
    private AppCompatEditText mEtAddress;
    private CheckBox mCbAgree;
    private AppCompatButton mBtnSubmit;
    private TextView mTvAgreement;
    /**
     * Holds the placeholder loading text until showVipPackage replaces it, so opening the
     * agreement before the fetch returns shows the placeholder.
     */
    String agreement_str = "加载中...";

    @Override
    protected MerchantSettledActivityPresenter createPresenter() {
        return new MerchantSettledActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_merchant_settled;
    }

    @Override
    protected void initView() {
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            jumpToActivityAndFinish(new Intent(this, LoginActivity.class));
        }

        mEtName = findViewById(R.id.et_name);
        mEtOperatingItems = findViewById(R.id.et_operating_items);
        mEtProfile = findViewById(R.id.et_profile);
        mEtContactPeople = findViewById(R.id.et_contact_people);
        mEtPhone = findViewById(R.id.et_phone);
        mEtArea = findViewById(R.id.et_area);
        mEtAddress = findViewById(R.id.et_address);
        mCbAgree = findViewById(R.id.cb_agree);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mTvAgreement = findViewById(R.id.tv_agreement);

        // The watchers run only after an edit, so without this the button would be enabled before
        // anything is typed.
        mBtnSubmit.setEnabled(false);
    }


    @Override
    protected void initData() {
        mPresenter.vipPackage();
    }

    @Override
    protected void initListener() {
        // Both watchers check the same pair of fields, so an edit to either one re-evaluates both.
        mEtName.addTextChangedListener(new MyTextWatcher(mEtName, mEtOperatingItems));
        mEtOperatingItems.addTextChangedListener(new MyTextWatcher(mEtName, mEtOperatingItems));

        mBtnSubmit.setOnClickListener(view -> {
            // requireNonNull turns a null Editable into a NullPointerException rather than an
            // empty string.
            String mName = Objects.requireNonNull(mEtName.getText()).toString();
            String mOperatingItems = Objects.requireNonNull(mEtOperatingItems.getText()).toString();
            String mProfile = Objects.requireNonNull(mEtProfile.getText()).toString();
            String mContactPeople = Objects.requireNonNull(mEtContactPeople.getText()).toString();
            String mPhone = Objects.requireNonNull(mEtPhone.getText()).toString();
            String mArea = Objects.requireNonNull(mEtArea.getText()).toString();
            String mAddress = Objects.requireNonNull(mEtAddress.getText()).toString();
            // An unticked box blocks the request and shows the read-and-agree message instead.
            if (mCbAgree.isChecked()) {
                mPresenter.merchantSettled(new Business(mName, mOperatingItems, mProfile, mContactPeople
                        , mPhone, mArea, mAddress));
            } else {
                MyToast.errorBig(R.string.read_and_agree_merchant_settled);
            }
        });

        mTvAgreement.setOnClickListener(view -> {
            // 商家入驻协议
            CustomDialog.show(MerchantSettledActivity.this, R.layout.dialog_tips_long_text, new CustomDialog.OnBindView() {
                @Override
                public void onBind(CustomDialog dialog, View v) {
                    TextView tvTitle = v.findViewById(R.id.tv_title);
                    TextView tvContent = v.findViewById(R.id.tv_content);
                    ImageView ivClose = v.findViewById(R.id.iv_close);
                    tvTitle.setText("商家入驻协议");
                    // agreement_str is read when the dialog binds, so it reflects the last loaded
                    // value.
                    tvContent.setText(Html.fromHtml(agreement_str));

                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.doDismiss();
                        }
                    });
                }
            }).setFullScreen(true);
        });
    }

    private void showHotLineDialog() {
        MessageDialog.show((AppCompatActivity) mContext, "入驻咨询热线：130-0000-0000", null, "拨打电话").
                setButtonPositiveTextInfo(new TextInfo().setFontColor(getResources().getColor(R.color.login_tv_red)))
                .setOnOkButtonClickListener((baseDialog, view) -> {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    jumpToActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13000000000")));
                    return false;
                }).show();
    }

    @Override
    public void success() {
        showHotLineDialog();
    }

    @Override
    public void showVipPackage(VipPackage vipPackage) {
        // Scans every fixed text without stopping, so if several have type 6 the last one wins,
        // and with none the placeholder stays.
        for (int i = 0; i < vipPackage.getData().getFixTexts().size(); i++) {
            if (vipPackage.getData().getFixTexts().get(i).getType() == 6) {
                agreement_str = vipPackage.getData().getFixTexts().get(i).getContent();
                LogUtils.e(agreement_str);
            }
        }
    }

    /**
     * A failed submission leaves the form unchanged and shows nothing here.
     */
    @Override
    public void failed() {
    }

    /**
     * Enables the submit button and gives it the red background with white text only while both
     * fields are non-empty; otherwise it disables the button and greys it out.
     */
    class MyTextWatcher extends BaseTextWatcher {
        private EditText first;
        private EditText second;

        public MyTextWatcher(EditText first, EditText second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads both fields directly rather than the Editable passed in, so the check covers
            // the pair whichever field changed.
            if (first.getText().toString().length() == 0 || second.getText().toString().length() == 0) {
                mBtnSubmit.setEnabled(false);
                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_login_null_2));
                mBtnSubmit.setTextColor(getResources().getColor(R.color.alpha_60_black));
            } else {
                mBtnSubmit.setEnabled(true);
                mBtnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_red_2));
                mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
}
