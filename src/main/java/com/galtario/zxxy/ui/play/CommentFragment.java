/*
 * Shows the course score and its review list, and opens CommentAddActivity for a logged-in user.
 * The course id and score come from a sticky PlayCourseIdWrap event received at onCreate. initData
 * shows the score, and every onResume asks the presenter for the reviews, which arrive through
 * getCommentListSuccess. Returning from posting a review therefore refreshes the list.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.PlayCommentAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CourseCommentList;
import com.galtario.zxxy.mvp.eventwrap.PlayCourseIdWrap;
import com.galtario.zxxy.mvp.iview.ICommentFragmentView;
import com.galtario.zxxy.mvp.presenter.CommentFragmentPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentFragment extends BaseFragment<CommentFragmentPresenter> implements ICommentFragmentView {

    private TextView mTvScore;
    private RatingBar mRatingCourse;
    private RecyclerView mRvCourseComment;
    private LinearLayout mLlComment;
    private int courseId;
    private PlayCommentAdapter adapter;
    /**
     * Set only by the sticky event; without one it stays 0, and initData shows zero stars and the
     * text "0".
     */
    private int score;

    private List<CourseCommentList.DataBean.RecordsBean> mRecordsBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration delivers the last sticky PlayCourseIdWrap at once, which sets courseId and
        // score before the views use them; onDestroy unregisters.
        EventBus.getDefault().register(this);// 注册
    }

    // 粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayCourseIdWrap wrap) {
        this.courseId = wrap.courseId;
        this.score = wrap.score;
    }

    @Override
    protected CommentFragmentPresenter createPresenter() {
        return new CommentFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_comment;
    }

    @Override
    protected void initView() {
        mTvScore = view.findViewById(R.id.tv_score);
        mRatingCourse = view.findViewById(R.id.rating_course);
        mRvCourseComment = view.findViewById(R.id.rv_course_comment);
        mLlComment = view.findViewById(R.id.ll_comment);
        mRecordsBeans = new ArrayList<>();
        adapter = new PlayCommentAdapter(mRecordsBeans);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRvCourseComment.setLayoutManager(manager);
        mRvCourseComment.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // setRating takes the int score directly as the number of stars; setText needs the +""
        // because an int argument would be read as a resource id.
        mRatingCourse.setRating(score);
        mTvScore.setText(score+"");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume with the fixed arguments 1 and 10, so the list picks up comments
        // posted from CommentAddActivity.
        mPresenter.getCourseCommentList(courseId, 1, 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 反注册
    }

    @Override
    protected void initListener() {
        mLlComment.setOnClickListener(view -> {
            if (!isLogin()){
                jumpToActivity(LoginActivity.class);
                return;
            }
            Intent intent = new Intent(mContext, CommentAddActivity.class);
            intent.setAction(CommentAddActivity.ACTION);
            intent.putExtra(CommentAddActivity.COURSE_ID, courseId);
            startActivity(intent);
        });
    }

    @Override
    public void getCommentListSuccess(List<CourseCommentList.DataBean.RecordsBean> list) {
        // Each response builds a fresh list, adapter and layout manager and binds them to the
        // view, so rows from the previous response are dropped rather than merged.
        mRecordsBeans = new ArrayList<>();
        adapter = new PlayCommentAdapter(mRecordsBeans);
        LinearLayoutManager manager1 = new LinearLayoutManager(mContext);
        mRvCourseComment.setLayoutManager(manager1);
        mRvCourseComment.setAdapter(adapter);

        mRecordsBeans.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
