/*
 * Lists the notes for the playing course and opens NoteAddActivity to add one. The course id
 * arrives in the sticky PlayCourseIdWrap event and is only stored; each onResume asks
 * NoteFragmentPresenter for notes with that id, and getCourseNoteListSuccess replaces the list the
 * adapter shows. Returning from NoteAddActivity resumes this fragment, so a newly added note is
 * fetched.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.PlayNoteAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CourseNoteList;
import com.galtario.zxxy.mvp.eventwrap.PlayCourseIdWrap;
import com.galtario.zxxy.mvp.iview.INoteFragmentView;
import com.galtario.zxxy.mvp.presenter.NoteFragmentPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoteFragment extends BaseFragment<NoteFragmentPresenter> implements INoteFragmentView {

    private int courseId;

    /**
     * Created in initView and shared with PlayNoteAdapter, then refilled in place so the adapter
     * keeps the same list.
     */
    private List<CourseNoteList.DataBean.RecordsBean> mRecordsBeanList;
    private PlayNoteAdapter adapter;

    private LinearLayout mLlAddNote;
    private RecyclerView mRvPlayNote;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any PlayCourseIdWrap already posted is delivered here, before the first onResume uses
        // courseId.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlayCourseIdWrap wrap){
        // No fetch happens here; the next onResume uses the new id.
        courseId = wrap.courseId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_note;
    }

    @Override
    protected NoteFragmentPresenter createPresenter() {
        return new NoteFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mLlAddNote = view.findViewById(R.id.ll_edit_note);
        mRvPlayNote = view.findViewById(R.id.rv_play_note);
        mRecordsBeanList = new ArrayList<>();
        adapter = new PlayNoteAdapter(mRecordsBeanList);
        mRvPlayNote.setLayoutManager(new LinearLayoutManager(mContext));
        mRvPlayNote.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the list refreshes after a note is added.
        mPresenter.getCourseNoteList(courseId, 1, 10);
    }

    @Override
    protected void initListener() {
        mLlAddNote.setOnClickListener(view -> {
            if(isLogin()){
                Intent intent = new Intent(mContext, NoteAddActivity.class);
                intent.setAction(NoteAddActivity.ACTION);
                // The id key and action match what NoteAddActivity checks before reading the
                // course id.
                intent.putExtra(NoteAddActivity.ID, courseId);
                startActivity(intent);
            }else{
                jumpToActivity(LoginActivity.class);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getCourseNoteListSuccess(CourseNoteList data) {
        // Clearing first replaces earlier results; an empty records list leaves the view empty.
        mRecordsBeanList.clear();
        mRecordsBeanList.addAll(data.getData().getRecords());
        adapter.notifyDataSetChanged();
    }
}
