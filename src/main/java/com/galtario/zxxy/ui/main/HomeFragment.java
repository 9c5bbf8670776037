/*
 * Runs the home screen. It wires the views and three course lists, asks the presenter for banner,
 * course and VIP-package data, and fills the screen as the presenter calls back through
 * IHomeFragmentView. Each list field is created once in initView and handed to its adapter. Later
 * callbacks refill it in place, so click handlers index the same object the adapter was given.
 * Taps on the carousel, the ad image and the activity dialog branch on a string skip type to open
 * the VIP center, the course player or a web page. Values stored through SPUtils limit the
 * activity dialog to once a day and repeat the privacy dialog until it is accepted.
 */
package com.galtario.zxxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.kongzue.dialog.v3.CustomDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.BannerHomeAdapter;
import com.galtario.zxxy.adapter.item.HomeCourseAdapter;
import com.galtario.zxxy.adapter.item.HomeHotCourseAdapter;
import com.galtario.zxxy.adapter.item.HomeNewCourseAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CourseList;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.mvp.iview.IHomeFragmentView;
import com.galtario.zxxy.mvp.presenter.HomeFragmentPresenter;
import com.galtario.zxxy.ui.course.GoodCourseActivity;
import com.galtario.zxxy.ui.course.NewCourseActivity;
import com.galtario.zxxy.ui.message.MessageActivity;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;
import com.galtario.zxxy.ui.my.web.WebActivity;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.ui.search.SearchActivity;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

public class HomeFragment extends BaseFragment<HomeFragmentPresenter> implements IHomeFragmentView {

    private Banner banner;
    private ImageView mIvAdImage1;
    private ImageView mIvAdImage2;
    private ImageView mIvMessage;
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;

    private RecyclerView mRvHomeCourse;
    private TextView mTvGoodCourse;
    private TextView mTvNewCourse;
    /**
     * Set to true the first time the activity dialog is built and never reset, so one fragment
     * instance shows that dialog at most once, even if getDialogSuccess runs again within the
     * 24-hour window's allowance.
     */
    private boolean isShowDialog = false;

    private SwipeRefreshLayout mReHome;
    private RecyclerView mRvHotCourse;
    private RecyclerView mRvNewCourse;
    private HomeCourseAdapter homeCourseAdapter;
    private HomeHotCourseAdapter hotCourseAdapter;
    private HomeNewCourseAdapter newCourseAdapter;
    /**
     * Backing list for the horizontal hot-course row; getTodayHotCourseSuccess refills it in
     * place.
     */
    private List<HomeBanner.DataBean.TodayHotCourseBean> mHotCourseList;
    /**
     * Backing list for the main course list; getCourseListSuccess refills it, and the item click
     * reads course ids from it by position.
     */
    private List<CourseList.DataBean.RecordsBean> mHomeCourseList;

    /**
     * Backing list for the new-course list; getNewCourseSuccess refills it in place.
     */
    private List<HomeBanner.DataBean.CxCourseBean> mCxCourseList;
    private LinearLayout mLlSearch;
    private LinearLayout mLlStatusPadding;


    @Override
    protected HomeFragmentPresenter createPresenter() {
        // The presenter receives this fragment as its view and reports results through the
        // IHomeFragmentView callbacks below.
        return new HomeFragmentPresenter(this);
    }


    @Override
    protected void initView() {
        mLlStatusPadding = view.findViewById(R.id.ll_status_padding);
        ///获取新课程的list
        mCxCourseList = new ArrayList<>();

        banner = view.findViewById(R.id.banner_home);
        mIvAdImage1 = view.findViewById(R.id.iv_ad_iamge1);
        mIvAdImage2 = view.findViewById(R.id.iv_ad_iamge2);
        mLlSearch = view.findViewById(R.id.ll_search);
        mIvMessage = view.findViewById(R.id.iv_message);
        mViewPager = view.findViewById(R.id.vp_home_icon);
        mIndicator = view.findViewById(R.id.indicator_home_icon);
        mRvHomeCourse = view.findViewById(R.id.rv_home_course);

        mTvGoodCourse = view.findViewById(R.id.tv_good_course);
        mTvNewCourse = view.findViewById(R.id.tv_new_course);
        mReHome = view.findViewById(R.id.re_home);
        mRvHotCourse = view.findViewById(R.id.rv_hot_course);
        mRvNewCourse = view.findViewById(R.id.rv_home_new);

        //新课程
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(mContext);
        // initListener later attaches click listeners to the adapters created here, so they must
        // exist before it runs.
        newCourseAdapter = new HomeNewCourseAdapter(mCxCourseList);
        mRvNewCourse.setLayoutManager(layoutManager3);
        mRvNewCourse.setAdapter(newCourseAdapter);

        mHomeCourseList = new ArrayList<>();
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
        homeCourseAdapter = new HomeCourseAdapter(mHomeCourseList);
        mRvHomeCourse.setLayoutManager(layoutManager2);
        mRvHomeCourse.setAdapter(homeCourseAdapter);

        //热门课程
        mHotCourseList = new ArrayList<>();
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
        // The hot-course row scrolls sideways, unlike the two vertical lists.
        layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        hotCourseAdapter = new HomeHotCourseAdapter(mHotCourseList);
        mRvHotCourse.setLayoutManager(layoutManager1);
        mRvHotCourse.setAdapter(hotCourseAdapter);

    }

    @Override
    protected void initData() {

        // Top padding equal to the status bar height keeps the header below the status bar.
        mLlStatusPadding.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        //首页banner
        mPresenter.getHomeBanner();
        //首页课程
        mPresenter.getHomeCourse(10, 1);
        // The VIP-package request is made only here and not on pull-to-refresh, so the
        // privacy-policy check happens once per initData.
        mPresenter.vipPackage();
    }

    @Override
    protected void initListener() {
        mIvMessage.setOnClickListener(v -> jumpToActivity(MessageActivity.class));
        mLlSearch.setOnClickListener(v -> jumpToActivity(SearchActivity.class));
        // The lambda reads mHomeCourseList when the click happens, so it sees whatever the latest
        // getCourseListSuccess stored.
        homeCourseAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(mContext, PlayActivity.class);
            intent.setAction(PlayActivity.ACTION);
            intent.putExtra(PlayActivity.ID, mHomeCourseList.get(position).getId());
            startActivity(intent);
        });

        newCourseAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(mContext, PlayActivity.class);
            intent.setAction(PlayActivity.ACTION);
            // The click position indexes mCxCourseList, which is the list that newCourseAdapter was
            // built on.
            intent.putExtra(PlayActivity.ID, mCxCourseList.get(position).getId());
            startActivity(intent);
        });
        // A refresh repeats only the banner and course requests. The spinner is switched off only
        // in getCourseListSuccess, so it keeps spinning until that callback arrives.
        mReHome.setOnRefreshListener(() -> {
            //首页轮播图
            mPresenter.getHomeBanner();
            //首页课程
            mPresenter.getHomeCourse(10, 1);
        });

        //点击优质课程
        mTvGoodCourse.setOnClickListener(v -> jumpToActivity(GoodCourseActivity.class));

        //点击新课推荐
        mTvNewCourse.setOnClickListener(v -> jumpToActivity(NewCourseActivity.class));
    }


    /**
     * Builds the icon pager from the given fragments, one fragment per page, and links a line
     * indicator to it. Each call installs a new pager adapter and navigator, replacing any earlier
     * ones.
     */
    private void initMagicIndicator2(final Fragment[] fragments) {
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mIndicator.setBackgroundColor(Color.LTGRAY);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Titles are placeholder views with no text, so the line indicator is the only
                // visible marker of the current page.
                return new DummyPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line uses the dp_2 dimension for its height and the login_tv_red
                // color.
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(getResources().getColor(R.color.login_tv_red));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's scrolling and page changes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }


    @Override
    public void getBanners1Success(final List<HomeBanner.DataBean.BannersBean.Banner0Bean> bannerBeanList) {
        // The click handler below indexes bannerBeanList by the clicked position, the same list
        // the adapter was built from.
        banner.setAdapter(new BannerHomeAdapter(bannerBeanList));
        banner.setIndicator(new CircleIndicator(getContext()));

        // Skip type "0" opens the VIP center. "1" plays the banner's course id. "2" and "3" open
        // WebActivity with the banner's H5 URL under different titles. Any other value does
        // nothing.
        banner.setOnBannerListener((data, position) -> {
            //跳转会员充值；
            if ("0".equals(bannerBeanList.get(position).getSkipType())) {
                Intent intent = new Intent(getContext(), VIPCenterActivity.class);
                startActivity(intent);
            } else if ("1".equals(bannerBeanList.get(position).getSkipType())) {
                Intent intent = new Intent(getContext(), PlayActivity.class);
                intent.setAction(PlayActivity.ACTION);
                intent.putExtra(PlayActivity.ID, bannerBeanList.get(position).getCourseId());
                startActivity(intent);
            } else if ("2".equals(bannerBeanList.get(position).getSkipType())) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "活动海报");
                intent.putExtra("url", bannerBeanList.get(position).getH5Url());
                // Among the carousel's branches, only skip type 2 adds a "type" extra of 1. The ad
                // image and the activity dialog below pass no "type" extra.
                intent.putExtra("type", 1);
                startActivity(intent);
            } else if ("3".equals(bannerBeanList.get(position).getSkipType())) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "活动");
                intent.putExtra("url", bannerBeanList.get(position).getH5Url());
                startActivity(intent);
            }

        });
    }

    @Override
    public void getOnLineNumSuccess(int data) {

    }

    @Override
    public void getBanners2Success(List<HomeBanner.DataBean.BannersBean.Banner2Bean> list) {
        // Only the first element is used, for both the image and the click target, however many
        // arrive.
        if (list.size() >= 1) {
            // The image is center-cropped and given rounded corners with a radius of 9.
            Glide.with(getContext()).load(list.get(0).getImgUrl()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(9))).into(mIvAdImage2);
            mIvAdImage2.setOnClickListener(v -> {
                if ("0".equals(list.get(0).getSkipType())) {
                    startActivity(new Intent(getContext(), VIPCenterActivity.class));
                } else if ("1".equals(list.get(0).getSkipType())) {
                    Intent intent = new Intent(getContext(), PlayActivity.class);
                    intent.setAction(PlayActivity.ACTION);
                    intent.putExtra(PlayActivity.ID, list.get(0).getCourseId());
                    startActivity(intent);
                } else if ("2".equals(list.get(0).getSkipType())) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("title", "活动海报");
                    intent.putExtra("url", list.get(0).getH5Url());
                    startActivity(intent);
                } else if ("3".equals(list.get(0).getSkipType())) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("title", "活动");
                    intent.putExtra("url", list.get(0).getH5Url());
                    startActivity(intent);
                }
            });
        } else {
            // An empty list hides the ad image, and no click listener is set.
            mIvAdImage2.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDialogSuccess(final List<HomeBanner.DataBean.BannersBean.Banner1Bean> list) {
        LogUtils.e(SPUtils.getInstance().getLong("home_activity_dialog_today_show_time", 0));
        long saveTime = SPUtils.getInstance().getLong("home_activity_dialog_today_show_time", 0);
        // The dialog needs at least one item, at least 86,400,000 ms (24 h) since the stored time,
        // and no earlier display by this instance. With the default stored value of 0, the time
        // check passes on first use. If the time was saved at T, a return at T+23h is skipped and
        // one at T+25h shows the dialog.
        if (list.size() >= 1 && (System.currentTimeMillis() - saveTime >= 1000 * 60 * 60 * 24) && !isShowDialog) {
            isShowDialog = true;
            // The cast requires the hosting context to be an AppCompatActivity; any other context
            // throws ClassCastException.
            CustomDialog.build((AppCompatActivity) mContext,
                    R.layout.dialog_main_activity,
                    (dialog, view1) -> {
                        ImageView mIvClose = view1.findViewById(R.id.iv_close);
                        ImageView mIvImage = view1.findViewById(R.id.iv_activity);
                        Glide.with(getContext()).load(list.get(0).getImgUrl()).into(mIvImage);
                        mIvClose.setOnClickListener(v -> {
                            //设置过期时间
                            SPUtils.getInstance().put("home_activity_dialog_today_show_time", System.currentTimeMillis());
                            dialog.doDismiss();
                        });
                        mIvImage.setOnClickListener(v -> {
                            // Same skip-type branching as the ad image, applied to the first
                            // dialog item.
                            if ("0".equals(list.get(0).getSkipType())) {
                                startActivity(new Intent(getContext(), VIPCenterActivity.class));
                            } else if ("1".equals(list.get(0).getSkipType())) {
                                Intent intent = new Intent(getContext(), PlayActivity.class);
                                intent.setAction(PlayActivity.ACTION);
                                intent.putExtra(PlayActivity.ID, list.get(0).getCourseId());
                                startActivity(intent);
                            } else if ("2".equals(list.get(0).getSkipType())) {
                                Intent intent = new Intent(getContext(), WebActivity.class);
                                intent.putExtra("title", "活动海报");
                                intent.putExtra("url", list.get(0).getH5Url());
                                startActivity(intent);
                            } else if ("3".equals(list.get(0).getSkipType())) {
                                Intent intent = new Intent(getContext(), WebActivity.class);
                                intent.putExtra("title", "活动");
                                intent.putExtra("url", list.get(0).getH5Url());
                                startActivity(intent);
                            }

                            //设置过期时间
                            SPUtils.getInstance().put("home_activity_dialog_today_show_time", System.currentTimeMillis());
                            dialog.doDismiss();
                        });
                    })
                    .setFullScreen(true)
                    .show();
        }
    }

    @Override
    public void getNewCourseSuccess(List<HomeBanner.DataBean.CxCourseBean> cxCourseList) {
        // Clearing and refilling keeps mCxCourseList as the same object the adapter and the click
        // handler hold, instead of assigning a new list.
        mCxCourseList.clear();
        mCxCourseList.addAll(cxCourseList);
        newCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCourseTypesSuccess(List<HomeBanner.DataBean.CourseTypesBean> list) {
        // A page holds five types, so the page count is size / 5 rounded up, and at least 1. For
        // example, 5 types give 1 page, 6 give 2 pages and 11 give 3 pages. Any count above 3 is
        // still laid out on three pages.
        int pageCount = (list.size() - 1) / 5 + 1;
        // Java integer division truncates toward zero, so an empty list gives (0 - 1) / 5 + 1 = 1.
        // Zero to five types all go, as one list, to a single page.
        if (pageCount == 1) {
            initMagicIndicator2(new Fragment[]{new HomeIconFragment(list)});
        } else if (pageCount == 2) {
            List<HomeBanner.DataBean.CourseTypesBean> list1 = new ArrayList<>();
            List<HomeBanner.DataBean.CourseTypesBean> list2 = new ArrayList<>();
            // Two pages means six to ten types. The first five go to page one and the rest to page
            // two, so 8 types split as 5 and 3.
            for (int i = 0; i < 5 && i < list.size(); i++) {
                list1.add(list.get(i));
            }
            for (int i = 5; i < list.size(); i++) {
                list2.add(list.get(i));
            }
            initMagicIndicator2(new Fragment[]{new HomeIconFragment(list1), new HomeIconFragment(list2)});
        } else if (pageCount >= 3) {
            List<HomeBanner.DataBean.CourseTypesBean> list1 = new ArrayList<>();
            List<HomeBanner.DataBean.CourseTypesBean> list2 = new ArrayList<>();
            List<HomeBanner.DataBean.CourseTypesBean> list3 = new ArrayList<>();
            // This branch is reached only when there are at least 11 types, so indexes 0 to 4
            // always exist here without a bounds check.
            for (int i = 0; i < 5; i++) {
                list1.add(list.get(i));
            }
            // Indexes 5 to 9 fill page two and every type from index 10 on goes to page three, so
            // 17 types split as 5, 5 and 7.
            for (int i = 5; i < 10 && i < list.size(); i++) {
                list2.add(list.get(i));
            }
            for (int i = 10; i < list.size(); i++) {
                list3.add(list.get(i));
            }
            initMagicIndicator2(new Fragment[]{new HomeIconFragment(list1), new HomeIconFragment(list2), new HomeIconFragment(list3)});
        }

    }


    @Override
    public void getTodayHotCourseSuccess(List<HomeBanner.DataBean.TodayHotCourseBean> todayHotCourseList) {
        // Refilled in place so hotCourseAdapter's list and this field stay one object.
        mHotCourseList.clear();
        mHotCourseList.addAll(todayHotCourseList);
        hotCourseAdapter.notifyDataSetChanged();

    }

    @Override
    public void getCourseListSuccess(List<CourseList.DataBean.RecordsBean> records) {
        // Ends the pull-to-refresh spinner started by the refresh listener, as well as any spinner
        // shown for the first load.
        mReHome.setRefreshing(false);
        mHomeCourseList.clear();
        mHomeCourseList.addAll(records);
        // The adapter is given the same list object it was built with before being told to redraw.
        homeCourseAdapter.setObjects(mHomeCourseList);
        homeCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void showVipPackage(VipPackage vip) {
        // The flag stays false until the user taps OK in the privacy dialog, so until then every
        // VIP-package response triggers the scan below.
        if (!SPUtils.getInstance().getBoolean("first_show_privacy_policy_dialog", false)) {
            //隐私政策
            for (int i = 0; i < vip.getData().getFixTexts().size(); i++) {
                // Only the first fixed text with type 0 is shown; the return stops the scan there.
                // If no entry has type 0, no dialog appears.
                if (vip.getData().getFixTexts().get(i).getType() == 0) {
                    showPrivacyPolicyDialog(vip.getData().getFixTexts().get(i).getContent());
                    return;
                }
            }
        }
    }

    public void showPrivacyPolicyDialog(String privacy_policy) {
        // The content comes from the VIP-package response. The cast requires the host activity to
        // be an AppCompatActivity.
        CustomDialog.show((AppCompatActivity) getActivity(), R.layout.dialog_privacy_policy, new CustomDialog.OnBindView() {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView tv_title = v.findViewById(R.id.tv_title);
                TextView tv_content = v.findViewById(R.id.tv_content);
                TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                TextView tv_ok = v.findViewById(R.id.tv_ok);
                tv_title.setText("隐私政策");
                // The policy text is rendered as HTML, so markup in the content is shown as
                // formatted text.
                tv_content.setText(Html.fromHtml(privacy_policy));
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining ends the whole process. The accepted flag stays false, so the
                        // dialog appears again on the next launch.
                        System.exit(0);
                    }
                });
                tv_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing true before dismissing stops showVipPackage from showing the
                        // dialog again.
                        SPUtils.getInstance().put("first_show_privacy_policy_dialog", true);
                        dialog.doDismiss();
                    }
                });
            }
        }).setFullScreen(true).setCancelable(false);
    }


    @Override
    protected int getLayoutId() {
        // Layout inflated for this fragment; every view id looked up in initView must exist in it.
        return R.layout.fragment_main_home;
    }
}
