/*
 * Lets a user post a question about one course. The course id comes in through an intent with a
 * matching action, and the submit click checks the title and the content. The presenter reports
 * back through success, which closes the screen, or failed, which shows the message.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IAskAddActivityView;
import com.galtario.zxxy.mvp.presenter.AskAddActivityPresenter;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

public class AskAddActivity extends BaseActivity<AskAddActivityPresenter> implements IAskAddActivityView {

    public static final String ACTION = "AskAddActivity";
    public static final String ID = "id";
    private TextView mTvSubmit;
    private AppCompatEditText mEtTitle;
    private AppCompatEditText mEtContent;
    /**
     * Stays 0 when the intent action doesn't match, since the field is then never assigned; it is
     * -1 when the action matches but the extra is missing.
     */
    private int courseId;

    @Override
    protected AskAddActivityPresenter createPresenter() {
        return new AskAddActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_add;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)){
            courseId = intent.getIntExtra(ID,-1);
        }
        mEtTitle = findViewById(R.id.et_title);
        mEtContent = findViewById(R.id.et_content);
        mTvSubmit = findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        mTvSubmit.setOnClickListener(view -> {
            String title = Objects.requireNonNull(mEtTitle.getText()).toString();
            String content = Objects.requireNonNull(mEtContent.getText()).toString();
            // The title is checked before the content, so when both are empty only the title error
            // shows.
            if (title.isEmpty()){
                MyToast.errorBig("请输入标题！");
                return;
            }
            if (content.isEmpty()){
                MyToast.errorBig("请输入内容！");
                return;
            }
            // With courseId -1 (extra missing), the click passes validation but sends nothing.
            if (courseId != -1){
                mPresenter.publishQuestion(courseId,title,content);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void success() {
        MyToast.successBig("发布成功！");
        finish();
    }

    @Override
    public void failed(String message) {
        MyToast.errorBig(message);
    }
}
