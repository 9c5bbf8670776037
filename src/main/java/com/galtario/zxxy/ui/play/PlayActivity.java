/*
 * Runs a course playback screen: an embedded video player above a header and five tabbed
 * fragments. The presenter loads the course details, the collected state and the user info. The
 * details fill the header, go to the tabs as sticky EventBus events, and become a flat list of
 * chapter headers and playable items. The start, next and replay buttons and the auto-advance
 * countdown pick an index in that list and post a ClickPlayItemEvent. Playback itself starts only
 * when a NowPlayVideoWrap event arrives, and play() checks membership first. Two Handlers drive a
 * 500 ms state poll and a one-second countdown, and they share indexPlay, isFirstPlay, countDown
 * and isNextHandleRun.
 */
package com.galtario.zxxy.ui.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.apkfuns.logutils.LogUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.MyVpAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.base.MyApp;
import com.galtario.zxxy.bean.CourseListBean;
import com.galtario.zxxy.mvp.entity.CourseDetail;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.event.ClickPlayItemEvent;
import com.galtario.zxxy.mvp.eventwrap.CourseIsCollectionWrap;
import com.galtario.zxxy.mvp.eventwrap.NowPlayVideoWrap;
import com.galtario.zxxy.mvp.eventwrap.PlayCourseIdWrap;
import com.galtario.zxxy.mvp.eventwrap.PlayCourseWrap;
import com.galtario.zxxy.mvp.eventwrap.PlayDetailsWrap;
import com.galtario.zxxy.mvp.iview.IPlayActivityView;
import com.galtario.zxxy.mvp.presenter.PlayActivityPresenter;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;
import com.galtario.zxxy.utils.QRCodeUtil;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.utils.TimeUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.TCControllerWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import es.dmoral.toasty.MyToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放界面
 */
public class PlayActivity extends BaseActivity<PlayActivityPresenter> implements IPlayActivityView, View.OnClickListener {
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private TextView mTvCourseName;
    private TextView mTvTeacherName;
    private TextView mTvCollectCounts;
    private TextView mTvViewCounts;
    private RatingBar mRatingCourse;
    /**
     * Read from the intent's ID extra only when the action matches ACTION; otherwise it stays 0,
     * and -1 means the extra was missing.
     */
    private int courseId;
    private Handler mCountDownHandle;
    private SuperPlayerView mSuperPlayerView;
    /**
     * Parallel arrays: the title at each index labels the fragment at the same index, so both must
     * keep the same length and order.
     */
    private String[] names = new String[]{"课程", "详情", "评论", "问答", "笔记"};
    private Fragment[] fragments = new Fragment[]{new CourseFragment(), new DetailsFragment(),
            new CommentFragment(), new AskFragment(), new NoteFragment()};
    /**
     * Flattened chapter list: a type 1 header for each chapter, followed by that chapter's type 2
     * playable children. Every index used in this class refers to this list.
     */
    private List<CourseListBean> mCourseListBeanList = new ArrayList<>();
    private LinearLayout mLlMiddle;
    private TextView mTvNowPlayTitle;
    private ImageView mIvPlayerBg;
    private LinearLayout mRlForeground;
    private Handler mStateHandler; //声明Handler对象
    /**
     * True until the first video starts. While it is true, the poll keeps the "play now" overlay
     * up and the play-now button works.
     */
    private boolean isFirstPlay = true;
    private TextView mTvNowPlay;
    private TextView mTvAgainPlay;
    private TextView mTvNextPlay;
    /**
     * Guards the countdown so the 500 ms poll does not start a second chain while one is already
     * ticking. The poll clears it when the player leaves state 4.
     */
    private boolean isNextHandleRun = false;
    /**
     * Null until showUserInfo delivers the presenter's result, so membership checks made earlier
     * take the stricter branch in play().
     */
    private UserInfo mUserInfo;
    /**
     * Decremented before it is shown, so the first tick displays 5 and the next episode is posted
     * when it reaches 0.
     */
    private int countDown = 6;
    private TextView mTvVip;
    /**
     * Static, so it keeps its value across instances of this screen; -1 means nothing has been
     * selected yet.
     */
    public static int indexPlay = -1;
    private String courseName;
    public static String ACTION = "PlayActivity";
    public static String ID = "id";

    @Override
    protected PlayActivityPresenter createPresenter() {
        return new PlayActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_play;
    }

    /**
     * Must run before initData, which uses courseId to decide whether to request anything. It also
     * registers for the NowPlayVideoWrap events that start playback.
     */
    private void init() {
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)) {
            courseId = intent.getIntExtra(ID, -1);
            LogUtils.d(courseId);
        }
        // The tabs take the collected state as a sticky event; drop one left by an earlier screen.
        EventBus.getDefault().removeStickyEvent(CourseIsCollectionWrap.class);
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because play() touches views and the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NowPlayVideoWrap wrap) {
        play(wrap.videoUrl, wrap.videoName, wrap.isFree);
    }

    /**
     * Checks whether the user may watch the item. A blocked item shows a toast, opens the VIP
     * center and closes this screen without playing. An allowed one hides the placeholder image
     * and hands the URL and title to the player.
     */
    private void play(String videoUrl, String videoName, int isFree) {
        LogUtils.e(mUserInfo);
        LogUtils.e(isFree);
        // With user info loaded, a vip value of 4 always passes. Other users are blocked when
        // vipEndTime is empty (never a member) or at or before now.
        if (mUserInfo != null && isFree == 1) {
            if (mUserInfo.getData().getVip() != 4) {
                if (TextUtils.isEmpty(mUserInfo.getData().getVipEndTime())
                        || Long.valueOf(TimeUtils.dateToStamp(mUserInfo.getData().getVipEndTime())) <= System.currentTimeMillis()) {
                    MyToast.errorBig("请开通会员后观看");
                    startActivity(new Intent(mContext, VIPCenterActivity.class));
                    finish();
                    return;
                }
            }
        } else if (isFree != 0) {
            MyToast.errorBig("请开通会员后观看");
            startActivity(new Intent(mContext, VIPCenterActivity.class));
            finish();
            return;
        }
        // A countdown left from an earlier ending stops here, so it neither advances this video
        // nor runs beside the next ending's countdown.
        mCountDownHandle.removeCallbacksAndMessages(null);
        // From here on the play-now button does nothing, and the poll stops forcing the start
        // overlay.
        isFirstPlay = false;
        mIvPlayerBg.setVisibility(View.GONE);
        SuperPlayerModel model = new SuperPlayerModel();
        model.url = videoUrl;
        model.title = videoName;
        mSuperPlayerView.playWithModel(model);
    }

    @Override
    protected void initView() {
        init();
        mIndicator = findViewById(R.id.indicator_play);
        mViewPager = findViewById(R.id.vp_play);
        mTvCourseName = findViewById(R.id.tv_course_name);
        mTvTeacherName = findViewById(R.id.tv_teacher_name);
        mTvVip = findViewById(R.id.tv_vip);
        mTvViewCounts = findViewById(R.id.tv_view_counts);
        mTvCollectCounts = findViewById(R.id.tv_collect_counts);
        mTvNowPlayTitle = findViewById(R.id.tv_now_play_title);
        mRatingCourse = findViewById(R.id.rating_course);
        mSuperPlayerView = findViewById(R.id.pv_play);
        mLlMiddle = findViewById(R.id.ll_middle);
        mIvPlayerBg = findViewById(R.id.iv_player_bg);
        mRlForeground = findViewById(R.id.rl_play_foreground);
        mTvNowPlay = findViewById(R.id.tv_now_play);
        mTvAgainPlay = findViewById(R.id.tv_again_play);
        mTvNextPlay = findViewById(R.id.tv_next_play);
        // Each tab page comes from the fragments array, titled by the matching entry in names.
        mViewPager.setAdapter(new MyVpAdapter(getSupportFragmentManager(), fragments, names));
        initMagicIndicator();
    }

    /**
     * The Handlers are created before loopVideoCheckState because it posts to mStateHandler right
     * away.
     */
    @Override
    protected void initData() {
        mStateHandler = new Handler();
        mCountDownHandle = new Handler();
        loopVideoCheckState();
        mPresenter.getUserInfo();
        // Only a stored vip value of 1 or 4 hides the VIP entry; any other value, including the
        // default, leaves it visible.
        int vip = SPUtils.getInstance("USER").getInt("vip");
        switch (vip) {
            case 1:
            case 4:
                mTvVip.setVisibility(View.GONE);
        }
        String token = null;
        // With no course id nothing is requested. The token stays null when logged out, so details
        // are fetched anonymously, and the collected state is asked for only when logged in.
        if (courseId != -1) {
            if (isLogin()) {
                token = SPUtils.getInstance("USER").getString("token");
            }
            mPresenter.getCourseDetails(token, courseId);
            if (isLogin()) {
                mPresenter.courseIsCollect(token, courseId);
            }
        }
    }

    /**
     * Wires the overlay buttons, the VIP entry, the player's share button and the player's
     * full-screen and float-window callbacks.
     */
    @Override
    protected void initListener() {
        mTvNowPlay.setOnClickListener(this);
        mTvAgainPlay.setOnClickListener(this);
        mTvNextPlay.setOnClickListener(this);
        mTvVip.setOnClickListener(view -> {
            jumpToActivity(VIPCenterActivity.class);
        });
        mSuperPlayerView.setOnShareClickListener(new TCControllerWindow.OnShareClickListener() {
            @Override
            public void onShareClickListener() {
                // Shows a full-screen dialog with a 300 px QR code of the app download link, a
                // close button and a WeChat share button.
                CustomDialog.build((AppCompatActivity) mContext, R.layout.dialog_share, (dialog, v) -> {
                    ImageView ivQr = v.findViewById(R.id.iv_qr);
                    LinearLayout llShareWechat = v.findViewById(R.id.ll_share_wechat);
                    ImageView ivClose = v.findViewById(R.id.iv_close);
                    ivQr.setImageBitmap(QRCodeUtil.createQRCodeBitmap("http://203.0.113.10:8020/apk/app-release.apk", 300));
                    //关闭
                    ivClose.setOnClickListener(view -> dialog.doDismiss());
                    llShareWechat.setOnClickListener(view -> {
                        // A fresh bitmap is built for sharing because the one on screen stays
                        // attached to the dialog's ImageView.
                        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap("http://203.0.113.10:8020/apk/app-release.apk", 300);
                        WXImageObject imgObj = new WXImageObject(bitmap);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        // At the same size the scaled thumbnail is the QR bitmap itself, so only
                        // bmpToByteArray recycles it, and neither may be used after this.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 300, 300, true);
                        msg.thumbData = bmpToByteArray(thumbBmp, true); // 设置缩略图
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The "img" prefix plus the current time in milliseconds tags this
                        // request.
                        req.transaction = buildTransaction("img");
                        req.message = msg;
                        MyApp.mWxApi.sendReq(req);
                    });

                }).setFullScreen(true).show();
            }
        });
        // Full-screen entry hides the header and tabs and stretches the player area; exit shows
        // them again and restores the fixed height.
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            /**
             * 手势进入了全屏
             * */
            @Override
            public void onStartFullScreenPlay() {
                mLlMiddle.setVisibility(View.GONE);
                mIndicator.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlForeground.getLayoutParams();
                // MATCH_PARENT lets the player area fill the screen while the other sections are
                // hidden.
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                mRlForeground.setLayoutParams(params);
            }

            /**
             * 手势退出了全屏
             * */
            @Override
            public void onStopFullScreenPlay() {
                mLlMiddle.setVisibility(View.VISIBLE);
                mIndicator.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlForeground.getLayoutParams();
                // Restores the 220dp player height that applies outside full screen.
                params.height = (int) getResources().getDimension(R.dimen.dp_220);
                mRlForeground.setLayoutParams(params);
            }

            /**
             * 手势点击了关闭（悬浮窗口模式下显示）
             * */
            @Override
            public void onClickFloatCloseBtn() {
                LogUtils.d("onClickFloatCloseBtn()");
            }

            /**
             * 手势点击了小窗口（悬浮窗口模式下显示）
             * */
            @Override
            public void onClickSmallReturnBtn() {
                LogUtils.d("onClickSmallReturnBtn()");
            }

            /**
             * 手势点击了悬浮窗播放按钮（悬浮窗口模式下显示）
             * */
            @Override
            public void onStartFloatWindowPlay() {
                LogUtils.d("onStartFloatWindowPlay()");
            }
        });
    }

    /**
     * Handles the three overlay buttons. Next and play-now only post a ClickPlayItemEvent, while
     * replay calls play() directly with the item at indexPlay.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_again_play: //重新播放
                // Replays the last selected item, which the poll shows only after playback has
                // reached state 4.
                String videoUrl = mCourseListBeanList.get(indexPlay).getVideoUrl();
                String chapterName = mCourseListBeanList.get(indexPlay).getTitle();
                int isFree = mCourseListBeanList.get(indexPlay).isFree();
                play(videoUrl, chapterName, isFree);
                break;
            case R.id.tv_next_play: //播放下一集
                // Scans forward from indexPlay + 1 for the next type 2 item, skipping chapter
                // headers. With none left, the click is ignored and indexPlay keeps its value.
                boolean isPlayNext = false;
                int index = indexPlay;
                while (true) {
                    index++;
                    if (index >= mCourseListBeanList.size()) break;
                    if (mCourseListBeanList.get(index).getType() == 2) {
                        indexPlay = index;
                        isPlayNext = true;
                        break;
                    }

                }
                if (!isPlayNext)
                    return;
                Log.e(TAG, "onClick: " + indexPlay);
                EventBus.getDefault().post(new ClickPlayItemEvent(indexPlay, mCourseListBeanList.get(indexPlay)));
                break;
            case R.id.tv_now_play: //点击立即播放按钮
                // Works only before the first play. It picks the first type 2 item in the list,
                // and if the list is empty or has no playable items it does nothing.
                if (!isFirstPlay) return;
                for (int i = 0; i < mCourseListBeanList.size(); i++) {
                    if (mCourseListBeanList.get(i).getType() == 2) {
                        indexPlay = i;
                        EventBus.getDefault().post(new ClickPlayItemEvent(indexPlay, mCourseListBeanList.get(indexPlay)));
                        isFirstPlay = false;
                        return;
                    }
                }
                break;
        }

    }

    /**
     * 循环监测视频是否播放结束，
     * 如果播放结束，则隐藏前景显示重新播放，播放下一集
     */
    public void loopVideoCheckState() {
        // Before the first play, only the start button shows on the overlay; the poll below hides
        // the overlay on its first pass unless the state is 4.
        if (isFirstPlay) {
            mRlForeground.setVisibility(View.VISIBLE);
            mTvNowPlay.setVisibility(View.VISIBLE);
            mTvAgainPlay.setVisibility(View.GONE);
            mTvNextPlay.setVisibility(View.GONE);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // At state 4 the overlay offers replay and, if later items exist, next with a
                // countdown; in any other state it is hidden and the countdown reset.
                if (mSuperPlayerView.getPlayState() == 4) {
                    mRlForeground.setVisibility(View.VISIBLE);
                    mTvAgainPlay.setVisibility(View.VISIBLE);
                    // Next is hidden when indexPlay is the last index, e.g. size 6 and indexPlay
                    // 5. A later chapter header alone still shows it, though the countdown then
                    // finds nothing.
                    if (mCourseListBeanList.size() <= indexPlay + 1) {
                        mTvNextPlay.setVisibility(View.GONE);
                    } else {
                        mTvNextPlay.setVisibility(View.VISIBLE);
                        if (!isNextHandleRun) countDownNextPlay();
                    }
                    mTvNowPlay.setVisibility(View.GONE);
                } else {
                    mRlForeground.setVisibility(View.GONE);
                    // Resetting here lets the next time state 4 is reached start a full countdown
                    // again.
                    countDown = 6;
                    isNextHandleRun = false;
                }
                // Each run schedules the next, so polling continues every 500 ms until onDestroy
                // clears mStateHandler.
                loopVideoCheckState();
            }
        };
        mStateHandler.postDelayed(runnable, 500);
    }

    /**
     * Each call lowers countDown, updates the label, and either reposts itself a second later or,
     * at 0, advances. Starting from 6 that shows 5, 4, 3, 2, 1, 0 and advances about five seconds
     * after the first call.
     */
    public void countDownNextPlay() {
        isNextHandleRun = true;
        countDown--;
        mTvNextPlay.setText("播放下一集(" + countDown + "S)");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                countDownNextPlay();
            }
        };
        // At 0 it searches forward for the next type 2 item, as the next button does.
        if (countDown <= 0) {
            boolean isPlayNext = false;
            for (int i = indexPlay + 1; i < mCourseListBeanList.size(); i++) {
                if (mCourseListBeanList.get(i).getType() == 2) {
                    indexPlay = i;
                    isPlayNext = true;
                    break;
                }
            }
            // With no playable item left, the chain stops. isNextHandleRun stays true, so the poll
            // does not restart it until the state leaves 4.
            if (!isPlayNext)
                return;
            else EventBus.getDefault().post(new ClickPlayItemEvent(indexPlay, mCourseListBeanList.get(indexPlay)));
        } else
            mCountDownHandle.postDelayed(runnable, 1000);
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes. With needRecycle it recycles the bitmap
     * once the pixels are encoded, so callers must not use it afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are already in the stream, so recycling above does not affect them. Closing a
        // ByteArrayOutputStream has no effect.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Appends the current time in milliseconds to the type so successive requests get distinct
     * tags; a null type yields the time alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds the tab strip over the ViewPager: one title per names entry and a 14dp by 2dp line
     * indicator.
     */
    private void initMagicIndicator() {
        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the five titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return names == null ? 0 : names.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView commonPagerTitleView = new SimplePagerTitleView(context); //自定义导航栏标题
                commonPagerTitleView.setText(names[index]);
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.alpha_70_black));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.login_tv_red));
                commonPagerTitleView.setTextSize(16);
                // Tapping a title switches the page, and the bind below keeps the strip in step
                // with swipes.
                commonPagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) { //自定义导航栏主题颜色
                LinePagerIndicator pagerIndicator = new LinePagerIndicator(context);
                pagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                pagerIndicator.setYOffset(UIUtil.dip2px(context, 10));
                pagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                pagerIndicator.setLineWidth(UIUtil.dip2px(context, 14));
                pagerIndicator.setColors(getResources().getColor(R.color.login_tv_red));
                return pagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Fills the header, hands the tab fragments their data through sticky events, and appends the
     * flattened chapter list that the buttons and countdown use.
     */
    @Override
    public void getCourseDetailSuccess(CourseDetail.DataBean bean) {
        // The score is halved by shifting for the rating bar, dropping any remainder, e.g. score 9
        // becomes 4.
        int rat = bean.getScore() >> 1;
        courseName = bean.getCourseName();
        mTvCourseName.setText(courseName);

        mTvTeacherName.setText(String.format("主讲教师：%s", bean.getTeacher().getTeacherName()));
        mTvCollectCounts.setText(String.format(getResources().getString(R.string.i_n_t), bean.getCollection()));
        mTvViewCounts.setText(String.format(getResources().getString(R.string.i_n_t), bean.getOnline()));
        mRatingCourse.setRating(rat);
        // Sticky, so a tab that registers after this point still receives the latest data.
        EventBus.getDefault().postSticky(PlayDetailsWrap.getInstance(courseId, bean.getCourseName(), bean.getIntroduction(),
                bean.getNotes(), bean.getTeacher().getIntroduction()));
        EventBus.getDefault().postSticky(PlayCourseIdWrap.getInstance(courseName, courseId, rat));
        EventBus.getDefault().postSticky(PlayCourseWrap.getInstance(courseId, bean.getCourseChapters(), bean.getRelationCourses()));
        // Headers keep their own isFree, and children carry their video URL and isFree, which
        // play() checks.
        for (CourseDetail.DataBean.CourseChaptersBean courseChaptersTop : bean.getCourseChapters()) {
            mCourseListBeanList.add(new CourseListBean(1, courseChaptersTop.getChapterName(), courseChaptersTop.getIsFree()));
            for (CourseDetail.DataBean.CourseChaptersBean.ChildrenBean children : courseChaptersTop.getChildren()) {
                mCourseListBeanList.add(new CourseListBean(2, children.getChapterName(), children.getVideoUrl(), children.getIsFree()));
            }
        }
    }

    /**
     * Posted sticky so the tabs receive it whenever they register; init removed any stale copy
     * first.
     */
    @Override
    public void getCourseIsCollection(boolean isCollection) {
        EventBus.getDefault().postSticky(CourseIsCollectionWrap.getInstance(isCollection));
    }

    /**
     * Keeps the user info for the membership check in play(); until this runs, mUserInfo is null.
     */
    @Override
    public void showUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    /**
     * Resumes the player only in state 1 and leaves mode 3 by requesting mode 1. In mode 2 it
     * hides the system bars again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mSuperPlayerView.getPlayState() == 1) {
            Log.i(TAG, "onResume state :" + mSuperPlayerView.getPlayState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayMode() == 3) {
                mSuperPlayerView.requestPlayMode(1);
            }
        }
        if (mSuperPlayerView.getPlayMode() == 2) {
            final View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // Between Honeycomb and KitKat only the status bar flag is set; from KitKat the
            // immersive sticky flags also hide the navigation bar.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                decorView.setSystemUiVisibility(View.GONE); // hide status bar
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOption);
            }
        }
    }

    /**
     * The player keeps running in mode 3 and is paused in any other mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause state :" + mSuperPlayerView.getPlayState());
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.onPause();
        }
    }

    /**
     * Stops both Handler chains so no queued poll or countdown runs after the views are gone, then
     * unregisters from EventBus and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mStateHandler != null) {
            mStateHandler.removeCallbacksAndMessages(null);
            mStateHandler = null;
        }
        if (mCountDownHandle != null) {
            mCountDownHandle.removeCallbacksAndMessages(null);
            mCountDownHandle = null;
        }
        EventBus.getDefault().unregister(this);
        // The player is reset only outside mode 3.
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayMode() != 3) {
            mSuperPlayerView.resetPlayer();
        }

    }

    /**
     * Back in mode 2 asks the player for mode 1 and stays on this screen; in any other mode it
     * closes the screen. Back is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSuperPlayerView.getPlayMode() == 2) {
                mSuperPlayerView.requestPlayMode(1);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
