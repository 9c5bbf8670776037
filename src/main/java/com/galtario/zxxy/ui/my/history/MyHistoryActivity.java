/*
 * Shows two history lists, one per tab, under a tab strip. initView attaches the two fragments to
 * a ViewPager through MyVpAdapter and then builds the strip in initMagicIndicator.
 * ViewPagerHelper.bind keeps the selected tab and the current page in step. initData sends a
 * logged-out user to the login screen and closes this activity. The names and fragments arrays are
 * matched by index, so tab 0 shows CourseHistoryFragment and tab 1 shows CommodityHistoryFragment.
 */
package com.galtario.zxxy.ui.my.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.MyVpAdapter;
import com.galtario.zxxy.base.BaseCompatActivity;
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

public class MyHistoryActivity extends BaseCompatActivity {

    private static final int REQUEST_CODE = 3;
    /**
     * These are the tab titles. Index i labels fragments[i], and getCount reads this array's
     * length, so a new page needs an entry in both arrays.
     */
    private static String[] names = {"课程", "商品"};
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Both fragments are created once per activity instance, at field initialization, before
     * initView hands them to the pager adapter.
     */
    private Fragment[] fragments = {new CourseHistoryFragment(), new CommodityHistoryFragment()};

    @Override
    protected int getLayoutId() {
        // The status bar is coloured here as a side effect, so this happens on every call to
        // getLayoutId.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_history;
    }

    @Override
    protected void initView() {
        mIndicator = findViewById(R.id.indicator_my_history);
        mViewPager = findViewById(R.id.vp_my_history);
        MyVpAdapter adapter = new MyVpAdapter(getSupportFragmentManager(), fragments, names);
        mViewPager.setAdapter(adapter);
        initMagicIndicator();
    }

    @Override
    protected void initData() {
        // A logged-out user gets an error toast and is sent to LoginActivity, and this activity
        // finishes, so the history screen is not left open behind the login screen.
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void initListener() {
    }

    private void initMagicIndicator() {
        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the strip's width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                        // index is captured separately for each title, so tapping the second title
                        // moves the pager to page 1.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below rather than at the
                // title's width. dip2px turns dp into pixels for the screen density, so 15 dp at
                // density 2.0 becomes 30 px.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setColors(getResources().getColor(R.color.login_tv_red));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
