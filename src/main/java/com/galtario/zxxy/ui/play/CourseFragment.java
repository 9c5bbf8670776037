/*
 * Shows the playing course's chapter list and related courses, with note, comment, favourite and
 * share actions. Chapters and related courses arrive in the sticky PlayCourseWrap event, are
 * written into the two lists the adapters hold, and both adapters are refreshed. Tapping a video
 * posts NowPlayVideoWrap with that video's URL, name and free flag, while a ClickPlayItemEvent
 * selects an item from outside. The favourite box goes through CourseDetailsPresenter, whose reply
 * updates isCollect and is posted again as CourseIsCollectionWrap so every subscribed tab shows
 * the same state. EventBus registration in onCreate is matched by unregistering in onDestroy.
 */
package com.galtario.zxxy.ui.play;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.v3.ShareDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CourseListAdapter;
import com.galtario.zxxy.adapter.item.CourseRelatedAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.bean.CourseListBean;
import com.galtario.zxxy.mvp.entity.CourseDetail;
import com.galtario.zxxy.mvp.event.ClickPlayItemEvent;
import com.galtario.zxxy.mvp.eventwrap.CourseIsCollectionWrap;
import com.galtario.zxxy.mvp.eventwrap.NowPlayVideoWrap;
import com.galtario.zxxy.mvp.eventwrap.PlayCourseWrap;
import com.galtario.zxxy.mvp.iview.ICourseDetailsView;
import com.galtario.zxxy.mvp.presenter.CourseDetailsPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.ShareUtils;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends BaseFragment<CourseDetailsPresenter> implements ICourseDetailsView {
    /**
     * Flattened rows shared with CourseListAdapter by reference. It is cleared and refilled in
     * place, never replaced, so the adapter keeps reading the same list.
     */
    private List<CourseListBean> mCourseListBeanList = new ArrayList<>();
    /**
     * Shared with relatedAdapter by reference, and refilled in place for the same reason; item
     * clicks index into it by position.
     */
    private List<CourseDetail.DataBean.RelationCoursesBean> mRelationCoursesBeanList = new ArrayList<>();
    /**
     * Set from PlayCourseWrap and sent with note, comment and favourite requests; it stays 0 until
     * that event arrives.
     */
    private int courseId;
    /**
     * Last confirmed favourite state, used to put the CheckBox back after a failed or logged-out
     * click.
     */
    private boolean isCollect;

    private CourseListAdapter adapter;
    private CourseRelatedAdapter relatedAdapter;

    private RecyclerView mRvCourseOne;
    private RecyclerView mRvCourseRelated;
    private LinearLayout mLlFoot;
    private LinearLayout mLlEditNote;
    private LinearLayout mLlComment;
    private LinearLayout mLlCollect;
    private LinearLayout mLlShare;
    private CheckBox mCbCollection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers any sticky events that were already posted, such as PlayCourseWrap
        // and CourseIsCollectionWrap, straight away.
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps this tab's favourite box in step with the other tabs. Both this fragment and
     * DetailsFragment post this event after a successful toggle, and both receive it. Sticky, so
     * the state that PlayActivity loaded reaches this tab even when it is created later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CourseIsCollectionWrap wrap){
        isCollect = wrap.isCollection;
        mCbCollection.setChecked(isCollect);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClickPlayItemEvent event){
        // The adapter only exists after initView, so an event that arrives earlier is dropped.
        if(adapter != null){
            adapter.clickAppointItem(event.getPosition(), event.getBean());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlayCourseWrap wrap){
        courseId = wrap.courseId;
        // Clearing first makes a repeated PlayCourseWrap replace the rows instead of appending.
        // For example, chapter A with two videos and chapter B with one give five rows: A, video,
        // video, B, video.
        mCourseListBeanList.clear();
        // Chapters become type 1 headers, their child videos type 2 items
        for(CourseDetail.DataBean.CourseChaptersBean bean : wrap.courseChaptersBeans) {
            mCourseListBeanList.add(new CourseListBean(1, bean.getChapterName(), bean.getIsFree()));
            for (CourseDetail.DataBean.CourseChaptersBean.ChildrenBean bean1 : bean.getChildren()) {
                mCourseListBeanList.add(new CourseListBean(2, bean1.getChapterName(), bean1.getVideoUrl(), bean1.getIsFree()));
            }
        }

        // Reapplies a favourite state that a CourseIsCollectionWrap may have set before the
        // chapters came in.
        mCbCollection.setChecked(isCollect);

        adapter.notifyDataSetChanged();

        mRelationCoursesBeanList.clear();
        mRelationCoursesBeanList.addAll(wrap.relationCoursesBeans);
        relatedAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_course;
    }

    @Override
    protected CourseDetailsPresenter createPresenter() {
        return new CourseDetailsPresenter(this);
    }

    @Override
    protected void initView() {
        mRvCourseOne = view.findViewById(R.id.rv_course_one);
        mRvCourseRelated = view.findViewById(R.id.rv_course_related);
        mLlFoot = view.findViewById(R.id.ll_foot);
        mLlEditNote = view.findViewById(R.id.ll_edit_note);
        mLlComment = view.findViewById(R.id.ll_comment);
        mLlCollect = view.findViewById(R.id.ll_collect);
        mLlShare = view.findViewById(R.id.ll_share);
        mCbCollection = view.findViewById(R.id.cb_collection);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        mRvCourseOne.setLayoutManager(linearLayoutManager1);
        // The adapter wraps the field list itself, which is why later updates mutate that list and
        // then notify.
        adapter = new CourseListAdapter(mCourseListBeanList);
        mRvCourseOne.setAdapter(adapter);

        // Related courses show in a two-column grid.
        mRvCourseRelated.setLayoutManager(new GridLayoutManager(mContext, 2));
        relatedAdapter = new CourseRelatedAdapter(mRelationCoursesBeanList);
        mRvCourseRelated.setAdapter(relatedAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mLlEditNote.setOnClickListener(view -> {
            if(isLogin()){
                Intent intent = new Intent(mContext, NoteAddActivity.class);
                intent.setAction(NoteAddActivity.ACTION);
                intent.putExtra(NoteAddActivity.ID, courseId);
                startActivity(intent);
            }else{
                jumpToActivity(LoginActivity.class);
            }
        });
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
        adapter.setOnNowPlayListener(new CourseListAdapter.OnNowPlayListener() {
            @Override
            public void onNowPlay(String name, String videoUrl, CourseListBean bean) {
                // Redraws every row before the event goes out, so the list reflects the newly
                // chosen item.
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(NowPlayVideoWrap.getInstance(videoUrl,name,bean.isFree()));
            }
        });

        relatedAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(mContext, PlayActivity.class);
            intent.setAction(PlayActivity.ACTION);
            // The position maps straight into mRelationCoursesBeanList because relatedAdapter
            // displays that same list.
            intent.putExtra(PlayActivity.ID, mRelationCoursesBeanList.get(position).getId());
            // The new PlayActivity is started for the tapped course and handed to
            // jumpToActivityFinish rather than startActivity.
            jumpToActivityFinish(intent);
        });

        // The CheckBox toggles itself on click. Its final state is set again from the server reply
        // in isCollection or collectionFailed; logged out, it is set back at once.
        mCbCollection.setOnClickListener(view -> {
            if(isLogin()){
                // The request carries the token stored in the USER preferences; the result comes
                // back through isCollection or collectionFailed.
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
     * Offers two sharing targets; the chosen index picks the share mode passed to ShareUtils.
     */
    private void showShareDialog(){
        List<ShareDialog.Item> list = new ArrayList<>();
        list.add(new ShareDialog.Item(mContext, R.drawable.icon_wechat, "微信"));
        list.add(new ShareDialog.Item(mContext, R.drawable.icon_wechat_friends, "朋友圈"));

        ShareDialog.show((AppCompatActivity)mContext, list, new ShareDialog.OnItemClickListener() {
            @Override
            public boolean onClick(ShareDialog shareDialog, int index, ShareDialog.Item item) {
                // Index 0 is the first item; any other index takes the second target.
                if(index == 0){
                    ShareUtils.WxUrlShare(getContext(), "http://www.app-site.example/public/index.php",
                            "视运频","我正在使用视运频APP向你分享我看到的...",
                            R.drawable.ic_launcher, ShareUtils.WECHAT_FRIEND);
                }else{
                    ShareUtils.WxUrlShare(getContext(), "http://www.app-site.example/public/index.php",
                            "视运频","我正在使用视运频APP向你分享我看到的...",
                            R.drawable.ic_launcher, ShareUtils.WECHAT_MOMENT);
                }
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
        // Called with the server's new state after a successful toggle. Posting the event also
        // reaches this fragment's own sticky subscriber, which sets the same value again.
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
        // Undoes the click's own toggle by restoring the last confirmed state.
        mCbCollection.setChecked(isCollect);
    }
}
