/*
 * Free-text feedback form with optional email and phone fields. On commit it checks the text, puts
 * the three fields into a map under the keys content, email and phone, and sends the map through
 * the presenter. The presenter calls success to close the screen.
 */
package com.galtario.zxxy.ui.my.feedback;

import android.graphics.Color;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IIFeedbackActivityView;
import com.galtario.zxxy.mvp.presenter.IFeedbackActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;

import es.dmoral.toasty.MyToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 反馈
 */
public class IFeedbackActivity extends BaseActivity<IFeedbackActivityPresenter> implements IIFeedbackActivityView {

    private AppCompatEditText mEtFeedback;
    private AppCompatEditText mEtEmail;
    private AppCompatEditText mEtPhone;
    private Button mBtnCommit;


    @Override
    protected IFeedbackActivityPresenter createPresenter() {
        return new IFeedbackActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_feedback_i;
    }

    @Override
    protected void initView() {
        mEtFeedback = findViewById(R.id.et_feedback);
        mEtEmail = findViewById(R.id.et_email);
        mEtPhone = findViewById(R.id.et_phone);
        mBtnCommit = findViewById(R.id.btn_commit);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mBtnCommit.setOnClickListener(view -> {
            // getText() on an EditText can return null, so requireNonNull makes that case throw
            // rather than pass on.
            String content = Objects.requireNonNull(mEtFeedback.getText()).toString();
            // Only the exact empty string is rejected, so text made only of spaces passes.
            if (content.equals("")) {
                MyToast.errorBig("请输入反馈内容");
                return;
            }
            // Text of 200 or more characters is rejected, so the longest accepted content is 199
            // characters.
            if (content.length() >= 200) {
                MyToast.errorBig("请输入反馈内容");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("content", content);
            // Email and phone are sent as typed, empty strings included, with no format check.
            map.put("email", Objects.requireNonNull(mEtEmail.getText()).toString());
            map.put("phone", Objects.requireNonNull(mEtPhone.getText()).toString());
            mPresenter.feedBack(map);
        });
    }

    @Override
    public void success() {
        // Called by the presenter after the submission succeeds.
        finish();
    }
}
