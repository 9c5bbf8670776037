/*
 * Lists the questions asked about the course being played and opens the screens to read or add
 * one. The course id and name arrive by a sticky PlayCourseIdWrap event. Each onResume asks the
 * presenter for the list, which comes back through getCourseAskListSuccess and refills the list
 * shared with the adapter. Tapping a question passes its details to AskDetailActivity; tapping the
 * ask bar sends a logged-in user to AskAddActivity.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.PlayAskAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CourseAskList;
import com.galtario.zxxy.mvp.eventwrap.PlayCourseIdWrap;
import com.galtario.zxxy.mvp.iview.IAskFragmentView;
import com.galtario.zxxy.mvp.presenter.AskFragmentPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskFragment extends BaseFragment<AskFragmentPresenter> implements IAskFragmentView {

    private RecyclerView mRvPlayAsk;
    private TextView mTvButton;
    private LinearLayout mLlAsk;
    private List<CourseAskList.DataBean.RecordsBean> mRecordsBeanList;
    private PlayAskAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate lets EventBus deliver the last sticky PlayCourseIdWrap, so
        // courseId is set before the list is requested; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);// 注册
    }

    private int courseId;
    private String courseName;

    // 粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayCourseIdWrap wrap) {
        this.courseId = wrap.courseId;
        this.courseName = wrap.courseName;
    }

    @Override
    protected AskFragmentPresenter createPresenter() {
        return new AskFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the note tab's layout; the ids below belong to it, and the button label is
        // replaced with the ask text.
        return R.layout.fragment_play_note;
    }

    @Override
    protected void initView() {
        mRvPlayAsk = view.findViewById(R.id.rv_play_note);
        mTvButton = view.findViewById(R.id.tv_button);
        mLlAsk = view.findViewById(R.id.ll_edit_note);
        mTvButton.setText("我要提问");
        mRecordsBeanList = new ArrayList<>();
        adapter = new PlayAskAdapter(mRecordsBeanList);
        mRvPlayAsk.setLayoutManager(new LinearLayoutManager(mContext));
        mRvPlayAsk.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(position -> {
            // position indexes the same list the adapter was built on, so the tapped row and the
            // bean match.
            CourseAskList.DataBean.RecordsBean askBean = mRecordsBeanList.get(position);
            Intent intent = new Intent(mContext, AskDetailActivity.class);
            intent.setAction(AskDetailActivity.ACTION);
            intent.putExtra(AskDetailActivity.ID, askBean.getId());
            intent.putExtra(AskDetailActivity.FROM_COURSE, courseName);
            intent.putExtra(AskDetailActivity.COURSE_ID, courseId);
            intent.putExtra(AskDetailActivity.QUESTION, askBean.getContent());
            // The asker line is built here from a fixed label, the nickname, two spaces and the
            // create time; the detail screen shows it as is.
            intent.putExtra(AskDetailActivity.NAME_TIME, "提问人：" + askBean.getNickname() + "  " + askBean.getCreateTime());
            startActivity(intent);
        });

        mLlAsk.setOnClickListener(view -> {
            if (!isLogin()){
                jumpToActivity(LoginActivity.class);
                return;
            }
            Intent intent = new Intent(mContext, AskAddActivity.class);
            intent.setAction(AskAddActivity.ACTION);
            intent.putExtra(AskAddActivity.ID,courseId);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(courseId);
        // Fetching in onResume refreshes the list each time the tab comes back into view, for
        // example after a question is posted.
        mPresenter.getCourseAskList(courseId,1,10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 反注册
    }


    @Override
    public void getCourseAskListSuccess(CourseAskList list) {
        mRecordsBeanList.clear();
        mRecordsBeanList.addAll(list.getData().getRecords());
        adapter.notifyDataSetChanged();
    }
}
