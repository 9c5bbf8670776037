/*
 * Lets the user write a note for a course. The course id comes from the launching intent, the
 * typed text goes to NoteAddActivityPresenter.publishCourseNote, and the presenter's success or
 * failed callback shows a toast, closing the screen on success.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.INoteAddActivityView;
import com.galtario.zxxy.mvp.presenter.NoteAddActivityPresenter;

import es.dmoral.toasty.MyToast;

import java.util.Objects;

public class NoteAddActivity extends BaseActivity<NoteAddActivityPresenter> implements INoteAddActivityView {
    /**
     * Callers set ACTION as the intent action and put the course id under ID.
     */
    public static final String ACTION = "NoteAddActivity";
    public static final String ID = "id";

    private int courseId;

    private AppCompatEditText mEtNote;
    private TextView mTvSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_add;
    }

    @Override
    protected NoteAddActivityPresenter createPresenter() {
        return new NoteAddActivityPresenter(this);
    }

    @Override
    protected void initView() {
        mEtNote = findViewById(R.id.et_note);
        mTvSubmit = findViewById(R.id.tv_submit);
        Intent intent = getIntent();
        // The id is read only when the action matches; a matching intent without the extra gives
        // -1.
        if(Objects.equals(intent.getAction(), ACTION)){
            courseId = intent.getIntExtra(ID, -1);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mTvSubmit.setOnClickListener(view -> {
            String note = Objects.requireNonNull(mEtNote.getText()).toString();
           // Only an empty string is rejected; text made of spaces is sent.
           if(note.isEmpty()){
                MyToast.errorBig("请输入笔记内容");
                return;
            }
           // A -1 id sends nothing and shows no message.
           if(courseId != -1){
               mPresenter.publishCourseNote(courseId, note);
           }
        });
    }

    @Override
    public void success() {
        MyToast.successBig("发布成功！");
        // Closing returns to the caller, and NoteFragment reloads its list in onResume.
        finish();
    }

    @Override
    public void failed() {
        MyToast.errorBig("发布失败，请稍后重试！");
    }
}
