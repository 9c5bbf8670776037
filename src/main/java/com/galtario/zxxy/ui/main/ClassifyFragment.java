/*
 * Home category screen with two tab strips, each bound to its own ViewPager: one for course
 * categories and one for mall goods. initData pads the top by the status bar height and then asks
 * the presenter for every category. handleAllClassify sorts the returned top-level entries by
 * bigType, giving each entry a title and a ClassifyIconFragment page in the same order, so tab i
 * always labels page i. It then builds both navigators from the title lists and gives each pager
 * an adapter over its pages.
 */
package com.galtario.zxxy.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.ViewPagerAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.AllClassifyDataList;
import com.galtario.zxxy.mvp.iview.ClassifyFragmentView;
import com.galtario.zxxy.mvp.presenter.ClassifyFragmentPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页分类
 */
public class ClassifyFragment extends BaseFragment<ClassifyFragmentPresenter> implements ClassifyFragmentView {

    /**
     * Given a top padding equal to the status bar height in initData, which pushes the content
     * below the bar.
     */
    private LinearLayout mLlStatusPadding;//占位
    private MagicIndicator mMagicIndicatorCourse;
    private MagicIndicator mMagicIndicatorGoods;
    private ViewPager mViewPagerCourse;
    private ViewPager mViewPagerGoods;

    /**
     * These lists grow in parallel: mCourseTitle.get(i) labels mCourseFragments.get(i), and the
     * goods lists pair the same way.
     */
    private List<Fragment> mCourseFragments = new ArrayList<>();
    private List<Fragment> mGoodsFragments = new ArrayList<>();
    private List<String> mCourseTitle = new ArrayList<>();
    private List<String> mGoodsTitle = new ArrayList<>();
    private List<AllClassifyDataList.DataBean> mCourseDataList = new ArrayList<>();
    private List<AllClassifyDataList.DataBean> mGoodsDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_classify;
    }

    @Override
    protected ClassifyFragmentPresenter createPresenter() {
        return new ClassifyFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mLlStatusPadding = view.findViewById(R.id.ll_status_padding);
        mMagicIndicatorCourse = view.findViewById(R.id.indicator_course);
        mMagicIndicatorGoods = view.findViewById(R.id.indicator_goods);
        mViewPagerCourse = view.findViewById(R.id.viewpager_course);
        mViewPagerGoods = view.findViewById(R.id.viewpager_goods);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The status bar height comes from StatusBarUtil and is applied as top padding only.
        mLlStatusPadding.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        mPresenter.getAllClassifyList();
    }

    @Override
    public void handleAllClassify(AllClassifyDataList dataList) {
        // An entry with bigType 0 goes to the course lists and one with bigType 1 to the goods
        // lists; any other value is skipped. For example, [A(0), B(1), C(0)] gives course tabs A
        // and C and a single goods tab B.
        for (int i = 0; i < dataList.getData().size(); i++) {
            if (dataList.getData().get(i).getBigType() == 0) {
                mCourseTitle.add(dataList.getData().get(i).getTypeName());
                // The bigType that put the entry in this list is passed on as the page's type.
                mCourseFragments.add(new ClassifyIconFragment(0, dataList.getData().get(i)));
            } else if (dataList.getData().get(i).getBigType() == 1) {
                mGoodsTitle.add(dataList.getData().get(i).getTypeName());
                mGoodsFragments.add(new ClassifyIconFragment(1, dataList.getData().get(i)));
            }
        }

        // Navigators are set up before the pager adapters. Their adapters read the title lists
        // only when they draw, so both lists must already be filled at this point.
        initIndicatorCourse();
        initIndicatorGoods();

        // Both pagers use this fragment's child fragment manager, so the category pages live
        // inside this fragment.
        mViewPagerCourse.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mCourseFragments));
        mViewPagerGoods.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), mGoodsFragments));
    }

    /**
     * Builds the course tab strip. Its adapter reads mCourseTitle at draw time and reports 0 tabs
     * when the list is null.
     */
    public void initIndicatorCourse() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        //设置导航页标题
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mCourseTitle == null ? 0 : mCourseTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The navigator's index is the same as the pager's page index, because titles and
                // pages were added together.
                simplePagerTitleView.setText(mCourseTitle.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_666666));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_AE6926));
                simplePagerTitleView.setTextSize(15);
				
                //点击tag，跳转到相应页面
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap moves the pager to the same index. The indicator follows
                        // through the binding made at the end of this method.
                        mViewPagerCourse.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //设置指示器
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(10);
                // The underline uses the same color as the selected title, with a corner radius of
                // 10.
                indicator.setColors(getResources().getColor(R.color.color_AE6926));
                return indicator;
            }
        });

        mMagicIndicatorCourse.setNavigator(commonNavigator);
        // Forwards page scrolls and selections from the pager to the indicator, so the highlight
        // follows swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicatorCourse, mViewPagerCourse);
    }

    /**
     * Same construction as the course strip, but over mGoodsTitle and mViewPagerGoods, and using
     * the login_tv_red color.
     */
    public void initIndicatorGoods() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        //设置导航页标题
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mGoodsTitle == null ? 0 : mGoodsTitle.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mGoodsTitle.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_666666));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.login_tv_red));
                simplePagerTitleView.setTextSize(15);
				
                //点击tag，跳转到相应页面
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the goods pager to the tapped tab's index.
                        mViewPagerGoods.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                //设置指示器
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(10);
                // Matches the selected-title color of the goods tabs.
                indicator.setColors(getResources().getColor(R.color.login_tv_red));
                return indicator;
            }
        });

        mMagicIndicatorGoods.setNavigator(commonNavigator);
        // Keeps the goods indicator in step with swipes on the goods pager.
        ViewPagerHelper.bind(mMagicIndicatorGoods, mViewPagerGoods);
    }
}
