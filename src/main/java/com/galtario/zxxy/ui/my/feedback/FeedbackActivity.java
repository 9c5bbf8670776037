/*
 * Help screen that lists questions and answers and links to general feedback and order feedback.
 * The list and the adapter are built empty in initView and share one List, so showQAList only
 * appends the presenter's data and notifies the adapter. Both link buttons require login; when the
 * user is logged out they show an error and open the login screen instead.
 */
package com.galtario.zxxy.ui.my.feedback;

import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.FeedbackQAQuestionAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.QAList;
import com.galtario.zxxy.mvp.iview.IFeedbackActivityView;
import com.galtario.zxxy.mvp.presenter.FeedbackActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity<FeedbackActivityPresenter> implements IFeedbackActivityView {

    private Button mBtnIFeedBack;
    private LinearLayout mLlOrderProblem;
    private RecyclerView mRvQAQuestion;
    private FeedbackQAQuestionAdapter adapter;
    /**
     * Shared with the adapter, so it must be changed in place rather than reassigned, or the
     * adapter would keep showing the old list.
     */
    List<QAList.DataBean> mQAList;

    @Override
    protected FeedbackActivityPresenter createPresenter() {
        return new FeedbackActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        mBtnIFeedBack = findViewById(R.id.btn_i_feedback);
        mLlOrderProblem = findViewById(R.id.ll_order_problem);
        mRvQAQuestion = findViewById(R.id.rv_q_a_question);
        mQAList = new ArrayList<>();
        adapter = new FeedbackQAQuestionAdapter(mQAList);
        // LinearLayoutManager lays items out vertically by default.
        mRvQAQuestion.setLayoutManager(new LinearLayoutManager(mContext));
        mRvQAQuestion.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The result arrives asynchronously through showQAList.
        mPresenter.getQAList();
    }

    @Override
    protected void initListener() {

        mBtnIFeedBack.setOnClickListener(view -> {
            if (!isLogin()) {
                MyToast.errorBig(R.string.please_login);
                jumpToActivity(LoginActivity.class);
                return;
            }
            jumpToActivity(IFeedbackActivity.class);
        });

        mLlOrderProblem.setOnClickListener(view -> {
            if (!isLogin()) {
                MyToast.errorBig(R.string.please_login);
                jumpToActivity(LoginActivity.class);
                return;
            }
            jumpToActivity(OrderFeedbackActivity.class);
        });

    }

    @Override
    public void showQAList(QAList data) {
        // Appends to any existing entries; notifyDataSetChanged redraws the whole list because the
        // inserted range is not reported.
        mQAList.addAll(data.getData());
        adapter.notifyDataSetChanged();
    }
}
