/*
 * Shows two after-sales list fragments in a ViewPager, with a MagicIndicator tab strip above it.
 * The fragments and names arrays are aligned by index: MyVpAdapter receives both, and the
 * navigator adapter builds one title per names entry, whose tap selects the pager page at that
 * same index. ViewPagerHelper.bind feeds pager scrolling back into the indicator, so swiping and
 * tapping keep both in step. initData sends users who are not logged in to LoginActivity and
 * closes this screen.
 */
package com.galtario.zxxy.ui.my.afterSales;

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

public class AfterSalesActivity extends BaseCompatActivity {
    /**
     * Created once per activity instance; position i must match names[i], since both arrays go to
     * the same adapter.
     */
    private Fragment[] fragments = new Fragment[]{new InAfterSalesFragment(), new
            CompleteAfterSalesFragment()};

    /**
     * Tab titles, indexed in step with fragments; its length sets the indicator's title count.
     */
    private static final String[] names = new String[]{"进行中", "已完成"};

    private ViewPager mViewPager;
    private MagicIndicator mIndicator;

    @Override
    protected int getLayoutId() {
        // The status bar colour is set here, before the layout is returned. Dark mode keeps the
        // status bar icons readable on that white background.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_after_sales;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        mIndicator = findViewById(R.id.indicator_after_sales);
        mViewPager = findViewById(R.id.vp_after_sales);
        // The pager adapter takes both arrays, so adding a tab means extending fragments and names
        // together.
        mViewPager.setAdapter(new MyVpAdapter(getSupportFragmentManager(), fragments, names));
        // Runs after mViewPager is assigned, because title clicks and the bind call both use the
        // pager.
        initMagicIndicator();
    }

    @Override
    protected void initData() {
        // When isLogin() is false, an error toast is shown, LoginActivity is started and finish()
        // removes this screen, so back navigation does not land on an empty list.
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void initMagicIndicator() {
        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // names is a non-null constant, so this always returns 2 here.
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
                    public void onClick(View v) {
                        // index is the final parameter captured per title, so each title opens its
                        // own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 15dp width set below, not at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The line sits 13dp up from the bottom edge and is 2dp tall.
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setColors(getResources().getColor(R.color.login_tv_red));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Without this bind, swiping the pager would not move the highlight or the selected title
        // colour.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
