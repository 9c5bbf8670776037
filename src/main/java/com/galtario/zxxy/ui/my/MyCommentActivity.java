/*
 * Shows the user's comments on two swipeable pages, courses and goods, under a tab strip. initView
 * hands the fragment array and the title array to the pager adapter. It then builds a navigator
 * that draws one title per entry in names plus an underline indicator, and binds the navigator to
 * the pager so swipes and taps stay in step. The two arrays are read by the same index, so tab 0
 * is the course fragment and tab 1 the goods fragment. initData only checks login: a user who is
 * not logged in gets a toast, is sent to the login screen, and this screen closes.
 */
package com.galtario.zxxy.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.MyVpAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IMyCommentActivityView;
import com.galtario.zxxy.mvp.presenter.MyCommentActivityPresenter;
import com.galtario.zxxy.ui.my.comment.MyCourseCommentFragment;
import com.galtario.zxxy.ui.my.comment.MyGoodsCommentFragment;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;

import es.dmoral.toasty.MyToast;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class MyCommentActivity extends BaseActivity<MyCommentActivityPresenter> implements IMyCommentActivityView {
    /**
     * Created once per activity instance. Its order must match names, because the pager and the
     * tab titles use the same index.
     */
    private Fragment[] fragments = new Fragment[]{new MyCourseCommentFragment(), new MyGoodsCommentFragment()};
    /**
     * Tab titles shared by all instances; the array's length of 2 sets the tab count.
     */
    private static String[] names = {"课程", "商品"};
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;

    @Override
    protected MyCommentActivityPresenter createPresenter() {
        return new MyCommentActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar colour is set here, before the layout is inflated, because getLayoutId is
        // the hook called first; white is paired with dark status bar icons.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_comment;
    }

    @Override
    protected void initView() {
        mIndicator = findViewById(R.id.indicator_my_history);
        mViewPager = findViewById(R.id.vp_my_history);
        // The pager is given its adapter before initMagicIndicator runs, so the indicator can bind
        // to a pager that already has its pages.
        mViewPager.setAdapter(new MyVpAdapter(getSupportFragmentManager(), fragments, names));
        initMagicIndicator();
    }

    @Override
    protected void initData() {
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            // finish removes this screen so it does not stay underneath the login screen.
            finish();
        }
    }

    @Override
    protected void initListener() {
    }

    private void initMagicIndicator() {

        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the full width of the strip instead of laying
        // them out in a scrolling row.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // With the current static array this returns 2.
                return names == null ? 0 : names.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(names[index]);

                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.alpha_60_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.login_tv_red));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed width set below rather than the width
                // of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The offset is measured from the bottom of the strip, so the 2dp line sits 13dp
                // above it.
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setColors(getResources().getColor(R.color.login_tv_red));

                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the
        // underline and the selected colour follow swipes as well as taps.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

}
