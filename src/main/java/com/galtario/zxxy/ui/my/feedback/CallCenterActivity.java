/*
 * Feedback screen that collects a contact phone number and sends an order feedback request. When
 * the user is logged in, it fetches the user info so showUserInfo can store the phone number.
 * Picking any option in the radio group opens a CallCenterDialog prefilled with that number. The
 * phone the dialog returns goes to the presenter's orderFeedback, and handleOrderFeedback shows
 * the server message and closes the screen.
 */
package com.galtario.zxxy.ui.my.feedback;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.CallCenterActivityView;
import com.galtario.zxxy.mvp.presenter.CallCenterActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.RoundImageView;
import com.galtario.zxxy.view.simple.SimpleRedioGroupCheckedChangeListener;

import es.dmoral.toasty.MyToast;

/**
 * 反馈
 */
public class CallCenterActivity extends BaseActivity<CallCenterActivityPresenter> implements CallCenterActivityView {

    private TextView mTvOrderTime, mTvOrderStatus, mTvTitle, mTvType, mTvAmount, mTvPrice;
    private RadioGroup mRadioGroup;
    private RadioButton mRb1, mRb2, mRb3, mRb4, mRb5, mRb6, mRb7;
    private RelativeLayout mLlCc;
    private RoundImageView mIvPicture;
    /**
     * Starts empty and is filled only by showUserInfo, so the dialog opens with an empty number
     * for a logged-out user or before the user info arrives.
     */
    private String myPhone = "";

    @Override
    protected CallCenterActivityPresenter createPresenter() {
        return new CallCenterActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // Status bar styling runs as a side effect of supplying the layout id.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_call_center;
    }

    @Override
    protected void initView() {
        mTvOrderTime = findViewById(R.id.tv_order_time);
        mTvOrderStatus = findViewById(R.id.tv_order_status);
        mLlCc = findViewById(R.id.ll_cc);
        mIvPicture = findViewById(R.id.iv_picture);
        mTvTitle = findViewById(R.id.tv_title);
        mTvType = findViewById(R.id.tv_type);
        mTvAmount = findViewById(R.id.tv_amount);
        mTvPrice = findViewById(R.id.tv_price);
        mRadioGroup = findViewById(R.id.rg_call_center);
        mRb1 = findViewById(R.id.rb_1);
        mRb2 = findViewById(R.id.rb_2);
        mRb3 = findViewById(R.id.rb_3);
        mRb4 = findViewById(R.id.rb_4);
        mRb5 = findViewById(R.id.rb_5);
        mRb6 = findViewById(R.id.rb_6);
        mRb7 = findViewById(R.id.rb_7);
    }

    @Override
    protected void initData() {
        // The user info request is skipped when the user is not logged in, which leaves myPhone
        // empty.
        if (isLogin()) mPresenter.getUserInfo();
        // Every checked change opens the same dialog, whichever option was picked, and checkedId
        // is not read.
        mRadioGroup.setOnCheckedChangeListener(new SimpleRedioGroupCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CallCenterDialog callCenterDialog = new CallCenterDialog();
                Bundle bundle = new Bundle();
                // myPhone is read at selection time, so a number set by showUserInfo after
                // initData still reaches the dialog.
                bundle.putString("tel", myPhone);
                callCenterDialog.setArguments(bundle);
                callCenterDialog.setOnCallBackListener(new CallCenterDialog.OnCallBackListener() {
                    @Override
                    public void phone(String phone) {
                        // Each confirm in the dialog sends a request with whatever text the dialog
                        // passed, which may be empty.
                        mPresenter.orderFeedback(phone);
                    }
                });
                callCenterDialog.show(getSupportFragmentManager(), "CallCenterDialog");
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void showUserInfo(UserInfo.DataBean data) {
        myPhone = data.getPhone();
    }

    @Override
    public void handleOrderFeedback(StringResult result) {
        MyToast.successBig(result.getMessage());
        // Closes the screen once the server response arrives, after showing its message.
        finish();
    }
}
