/*
 * Hosts three coupon tabs titled to-be-used, used and expired, paged by a ViewPager under a
 * MagicIndicator tab strip. initView first runs the login check, then gives MyVpAdapter the
 * fragments and titles and builds the indicator. names and fragments are parallel arrays: the
 * title at index i labels the fragment at index i, and mDataList wraps names for the navigator's
 * count and titles. The activity has no presenter, so the coupon requests are made by each
 * fragment.
 */
package com.galtario.zxxy.ui.my.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.MyVpAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.ICouponActivityView;
import com.galtario.zxxy.mvp.presenter.CouponActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.StatusBarUtil;

import es.dmoral.toasty.MyToast;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CouponActivity extends BaseActivity<CouponActivityPresenter> implements ICouponActivityView {

    /**
     * Static, so every instance shares these titles; their order must match fragments.
     */
    private static String[] names = new String[]{"待使用", "已使用", "已过期"};
    /**
     * Arrays.asList gives a fixed-size list view over names.
     */
    private List<String> mDataList = Arrays.asList(names);

    /**
     * Built as instance fields, so each activity instance gets its own three fragments.
     */
    private Fragment[] fragments = new Fragment[]{
            new UsableCouponFragment(),
            new UsedCouponFragment(),
            new OverdueCouponFragment()
    };

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Request code passed with the login screen launch.
     */
    private static final int REQUEST_CODE = 8;
    /**
     * Same key string as the fragments' IS_CALL_BACK_MODE; they read it from this activity's
     * intent.
     */
    public static final String IS_CALL_BACK_MODE = "is_call_back_mode";

    /**
     * Status bar styling is applied here, so it runs whenever the base class asks for the layout.
     */
    @Override
    protected int getLayoutId() {
        //改变状态栏颜色
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_coupon;
    }

    @Override
    protected CouponActivityPresenter createPresenter() {
        // Returns no presenter; nothing in this class uses one.
        return null;
    }

    private void init() {
        // When not logged in, this shows an error toast, opens the login screen and calls
        // finish(). init does not stop initView, so the pager and indicator are still built
        // afterwards.
        if (!isLogin()) {
            MyToast.errorBig("请先登录！");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            finish();
        }
    }

    @Override
    protected void initView() {
        init();
        mIndicator = findViewById(R.id.indicator_coupon);
        mViewPager = findViewById(R.id.vp_coupon);
        mViewPager.setAdapter(new MyVpAdapter(getSupportFragmentManager(), fragments, names));
        initMagicIndicator();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void initMagicIndicator() {
        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles evenly across the strip width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows mDataList, which holds 3 titles here.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.alpha_60_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.alpha_95_black));
                simplePagerTitleView.setTextSize(16f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed 13dp width below for the line, instead of a width
                // taken from the title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 13));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 13));
                linePagerIndicator.setColors(getResources().getColor(R.color.login_tv_red));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selected tab in step with pager swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
