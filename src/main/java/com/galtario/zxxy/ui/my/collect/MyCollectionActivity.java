/*
 * Hosts the user's collections as two swipeable tabs, courses then commodities, with a title strip
 * above the pager. initView checks the login first; if there is none, it shows a toast and starts
 * LoginActivity for a result. It then builds the pager and the indicator. onActivityResult closes
 * the screen when that login does not come back OK. initMagicIndicator builds the tab titles from
 * names and binds the strip to the pager.
 */
package com.galtario.zxxy.ui.my.collect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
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

public class MyCollectionActivity extends BaseCompatActivity {

    /**
     * Fragments and titles match by index: course list first, commodity list second. Each activity
     * instance creates its own two fragments.
     */
    private Fragment[] fragments = {new CourseCollectFragment(), new CommodityCollectFragment()};
    private static String[] names = {"课程", "商品"};

    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Identifies the login request, so onActivityResult reacts only to that answer.
     */
    private static final int REQUEST_CODE = 6;

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_collection;
    }

    @Override
    protected void initView() {
        // A logged-out user is sent to log in, but the pager below is still built either way.
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }

        mIndicator = findViewById(R.id.indicator_my_collect);
        mViewPager = findViewById(R.id.vp_my_collect);
        mViewPager.setAdapter(new MyVpAdapter(getSupportFragmentManager(), fragments, names));
        initMagicIndicator();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leave the screen if the user backed out of logging in
        if (requestCode == REQUEST_CODE) {
            // Only RESULT_OK keeps the activity open. A cancel or any other result closes it.
            if (resultCode != Activity.RESULT_OK) {
                finish();
            }
        }
    }

    private void initMagicIndicator() {
        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows names, so a new tab needs an entry in both names and
                // fragments.
                return names == null ? 0 : names.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(names[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.alpha_60_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.login_tv_red));
                simplePagerTitleView.setTextSize(16);
                // Tapping a title moves the pager to that title's index. Swipes reach the
                // indicator through the bind call at the end.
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
                // MODE_EXACTLY draws the underline at the fixed 15dp width set below. Every dp
                // value goes through dip2px to become pixels.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 13));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 15));
                linePagerIndicator.setColors(getResources().getColor(R.color.login_tv_red));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding sends the pager's scroll and selection events to the indicator, so the underline
        // and title colors follow the current page.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
