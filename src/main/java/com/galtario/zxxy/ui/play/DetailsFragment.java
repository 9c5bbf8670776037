/*
 * Shows the playing course's name, introduction, teacher introduction and notes, with comment,
 * favourite and share actions. The text arrives in the sticky PlayDetailsWrap event, is kept in
 * fields and written to the views by initData. The favourite box uses the same
 * request-and-rebroadcast flow as the course tab: CourseDetailsPresenter sends the toggle and the
 * reply is posted as CourseIsCollectionWrap so both tabs agree. EventBus registration in onCreate
 * is matched in onDestroy.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.ShareDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.eventwrap.CourseIsCollectionWrap;
import com.galtario.zxxy.mvp.eventwrap.PlayDetailsWrap;
import com.galtario.zxxy.mvp.iview.ICourseDetailsView;
import com.galtario.zxxy.mvp.presenter.CourseDetailsPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.SPUtils;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailsFragment extends BaseFragment<CourseDetailsPresenter> implements ICourseDetailsView {
    /**
     * Copied from the last PlayDetailsWrap so initData can write them to the views at any time;
     * courseId is also sent with comments and favourite requests.
     */
    private int courseId;
    private String courseName;
    private String introduction;
    private String teacherIntroduction;
    private String notes;
    /**
     * Last confirmed favourite state, used to restore the CheckBox after a failed or logged-out
     * click.
     */
    private boolean isCollect;

    private TextView mTvCourseName;
    private TextView mTvIntroduction;
    private TextView mTvNotes;
    private TextView mTvTeacherIntroduction;
    private LinearLayout mLlComment;
    private LinearLayout mLlCollect;
    private LinearLayout mLlShare;
    private CheckBox mCbCollection;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky PlayDetailsWrap and CourseIsCollectionWrap events already posted are delivered
        // during this call.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CourseIsCollectionWrap wrap){
        isCollect = wrap.isCollection;
        mCbCollection.setChecked(isCollect);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlayDetailsWrap wrap) {
        courseId = wrap.courseId;
        courseName = wrap.courseName;
        introduction = wrap.introduction;
        teacherIntroduction = wrap.teacherIntroduction;
        notes = wrap.notes;
        // Reuses initData to push the newly stored fields into the views.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_details;
    }

    @Override
    protected CourseDetailsPresenter createPresenter() {
        return new CourseDetailsPresenter(this);
    }

    @Override
    protected void initView() {
        mTvCourseName = view.findViewById(R.id.tv_course_name);
        mTvIntroduction = view.findViewById(R.id.tv_introduction);
        mTvNotes = view.findViewById(R.id.tv_notes);
        mTvTeacherIntroduction = view.findViewById(R.id.tv_teacher_introduction);
        mLlComment = view.findViewById(R.id.ll_comment);
        mLlCollect = view.findViewById(R.id.ll_collect);
        mLlShare = view.findViewById(R.id.ll_share);
        mCbCollection = view.findViewById(R.id.cb_collection);
    }

    @Override
    protected void initData() {
        mTvCourseName.setText(courseName);
        mTvIntroduction.setText(introduction);
        mTvTeacherIntroduction.setText(teacherIntroduction);
        mTvNotes.setText(notes);
        // Also reapplies the favourite state so a details refresh keeps the box in step.
        mCbCollection.setChecked(isCollect);
    }

    @Override
    protected void initListener() {
        mLlComment.setOnClickListener(view -> {
            if(isLogin()){
                Intent intent = new Intent(mContext, CommentAddActivity.class);
                intent.setAction("CommentAddActivity");
                intent.putExtra("course_id", courseId);
                startActivity(intent);
            }else{
                jumpToActivity(LoginActivity.class);
            }
        });
        // The CheckBox flips on click before the request. The server reply or failure sets its
        // final state; logged out, it is set back at once.
        mCbCollection.setOnClickListener(view -> {
            if(isLogin()){
                // The token comes from the USER preferences, and the reply arrives through
                // isCollection or collectionFailed.
                mPresenter.collection(SPUtils.getInstance("USER").getString("token"), courseId);
                return;
            }
            mCbCollection.setChecked(isCollect);
            MyToast.errorBig(R.string.please_login);
            jumpToActivity(LoginActivity.class);
        });

        mLlShare.setOnClickListener(view -> showShareDialog());
    }

    /**
     * Builds the same two sharing targets as the course tab.
     */
    private void showShareDialog(){
        List<ShareDialog.Item> list = new ArrayList<>();
        list.add(new ShareDialog.Item(mContext, R.drawable.icon_wechat, "微信"));
        list.add(new ShareDialog.Item(mContext, R.drawable.icon_wechat_friends, "朋友圈"));

        ShareDialog.show((AppCompatActivity)mContext, list, new ShareDialog.OnItemClickListener() {
            @Override
            public boolean onClick(ShareDialog shareDialog, int index, ShareDialog.Item item) {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void isCollection(boolean mCollectionFlag) {
        // Called with the server's new state. The posted event reaches CourseFragment and this
        // fragment's own sticky subscriber, so both tabs end up with the same state.
        isCollect = mCollectionFlag;
        if(isCollect){
            MyToast.successBig("课程收藏成功！");
        }else {
            MyToast.successBig("取消收藏成功！");
        }
        EventBus.getDefault().post(CourseIsCollectionWrap.getInstance(isCollect));
        mCbCollection.setChecked(isCollect);
    }

    @Override
    public void collectionFailed() {
        MyToast.errorBig("请求失败！");
        // Restores the last confirmed state, undoing the toggle the click made.
        mCbCollection.setChecked(isCollect);
    }
}
