/*
 * Lets the user rate a course and write a review. The course id comes from an intent with the
 * matching action. Tapping the title bar's right action validates the input and sends the score
 * and text through the presenter. success closes the screen, and failed shows the message.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatEditText;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.ICommentAddActivityView;
import com.galtario.zxxy.mvp.presenter.CommentAddActivityPresenter;
import com.galtario.zxxy.view.TitleBar;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

public class CommentAddActivity extends BaseActivity<CommentAddActivityPresenter> implements ICommentAddActivityView {

    public static final String ACTION = "CommentAddActivity";
    public static final String COURSE_ID = "course_id";
    private TitleBar titleBar;
    private RatingBar mRatingBar;
    private AppCompatEditText mEtComment;
    /**
     * Stays -1 when the action doesn't match or the extra is missing; in that case nothing is
     * sent.
     */
    private int courseId = -1;

    @Override
    protected CommentAddActivityPresenter createPresenter() {
        return new CommentAddActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_i_want_comment;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)){
            courseId = intent.getIntExtra(COURSE_ID,-1);
        }
        titleBar = findViewById(R.id.title_add_comment);
        mRatingBar = findViewById(R.id.rating_comment);
        mEtComment = findViewById(R.id.et_comment);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleRClickListener(view -> {
            // The star rating is doubled and truncated to an int, so 3.5 stars gives 7 and 5 stars
            // gives 10.
            int score = (int) (mRatingBar.getRating()*2);
            String content = Objects.requireNonNull(mEtComment.getText()).toString();
            // Only the text is required; a zero-star rating is still sent, as score 0.
            if (content.isEmpty()){
                MyToast.errorBig("请输入评价内容！");
                return;
            }
            if (courseId != -1){
                LogUtils.d(courseId);
                mPresenter.publishComment(courseId,score,content);
            }
        });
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
