/*
 * Shows one question with its answers and lets the user post an answer. The question text, course
 * name, asker line and ids arrive as intent extras. initData then asks the presenter for the
 * answers, which come back through getAskDetails and refill the list in place. Posting also goes
 * through the presenter, and success clears the input and loads the answers again.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.AskDetailsAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.AskDetails;
import com.galtario.zxxy.mvp.iview.IAskDetailActivityView;
import com.galtario.zxxy.mvp.presenter.AskDetailActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.view.TitleBar;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AskDetailActivity extends BaseActivity<AskDetailActivityPresenter> implements IAskDetailActivityView {
    public static final String ACTION = "AskDetailActivity";
    public static final String FROM_COURSE = "from";
    public static final String NAME_TIME = "name_time";
    public static final String QUESTION = "question";
    public static final String ID = "id";
    public static final String COURSE_ID = "course_id";
    private TitleBar mTitleAskDetail;
    private TextView mTvFromCrouse;
    private TextView mTvQuestion;
    private TextView mTvNameTime;
    private TextView mTvAnswerNum;
    private RecyclerView mRvAskAnswer;
    private LinearLayout mLlFoot;
    private AppCompatEditText mEtAnswer;
    private TextView mTvSubmit;
    /**
     * One list instance is shared with the adapter for the life of the screen; it is refilled,
     * never replaced, so the adapter sees the current data.
     */
    private List<AskDetails.DataBean.RecordsBean> mRecordsBeans;
    private AskDetailsAdapter adapter;
    /**
     * Both ids stay -1 unless the intent carries the matching action and the extras; -1 blocks
     * posting an answer.
     */
    private int parentId = -1;
    private int courseId = -1;

    @Override
    protected AskDetailActivityPresenter createPresenter() {
        return new AskDetailActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_detail;
    }

    @Override
    protected void initView() {
        mTitleAskDetail = findViewById(R.id.title_ask_detail);
        mTvFromCrouse = findViewById(R.id.tv_from_crouse);
        mTvQuestion = findViewById(R.id.tv_question);
        mTvNameTime = findViewById(R.id.tv_name_time);
        mTvAnswerNum = findViewById(R.id.tv_answer_num);
        mRvAskAnswer = findViewById(R.id.rv_ask_answer);
        mLlFoot = findViewById(R.id.ll_foot);
        mEtAnswer = findViewById(R.id.et_answer);
        mTvSubmit = findViewById(R.id.tv_submit);
        mRecordsBeans = new ArrayList<>();
        adapter = new AskDetailsAdapter(mRecordsBeans);
        mRvAskAnswer.setLayoutManager(new LinearLayoutManager(this));
        mRvAskAnswer.setAdapter(adapter);
        // init runs after the views are found, because it writes the intent's texts into them.
        init();
    }

    private void init(){
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)){
            mTvFromCrouse.setText(intent.getStringExtra(FROM_COURSE));
            mTvQuestion.setText(intent.getStringExtra(QUESTION));
            mTvNameTime.setText(intent.getStringExtra(NAME_TIME));
            parentId = intent.getIntExtra(ID,-1);
            courseId = intent.getIntExtra(COURSE_ID,-1);
        }
    }

    @Override
    protected void initData() {
        // Uses parentId, the question's id, with the fixed arguments 1 and 10; the same call is
        // repeated after a successful answer.
        mPresenter.getAskDetails(parentId,1,10);
    }

    @Override
    protected void initListener() {
        mTvSubmit.setOnClickListener(view -> {
            String answer = Objects.requireNonNull(mEtAnswer.getText()).toString();
            // The checks run in order: empty text first, then login, then the ids. A logged-out
            // user who has typed text is sent to login, and the text stays in the field.
            if (answer.isEmpty()){
                MyToast.errorBig("先说点什么吧！");
            }else {
                if (!isLogin()){
                    jumpToActivity(LoginActivity.class);
                    return;
                }
                // courseId is only checked here, not sent; the answer is keyed by the question id
                // alone.
                if (courseId != -1 && parentId != -1){
                    mPresenter.answer(parentId,answer);
                }
            }
        });
    }

    @Override
    public void getAskDetails(AskDetails list) {
        // The count label uses the total from the response, not the size of the loaded records.
        mTvAnswerNum.setText(list.getData().getTotal()+"个回答");
        mRecordsBeans.clear();
        mRecordsBeans.addAll(list.getData().getRecords());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void success() {
        MyToast.successBig("发布成功！");
        // The input is emptied and the answers are fetched again, so the new answer shows without
        // reopening the screen.
        mEtAnswer.setText("");
        mPresenter.getAskDetails(parentId,1,10);
    }

    @Override
    public void failed(String message) {
        MyToast.errorBig(message);
    }
}
