/*
 * Hosts the order screen: a ViewPager with four OrderFragment pages (all, awaiting shipment,
 * awaiting receipt, awaiting review) and a MagicIndicator tab strip bound to it. The fragments and
 * names arrays run in parallel, so index i in names labels fragments[i]. The pager adapter and the
 * tab click handler both rely on that shared index. initView builds the pager and then the
 * indicator, and initData checks login afterwards. A user who is not logged in is sent to
 * LoginActivity, and this screen closes unless that screen returns RESULT_OK.
 */
package com.galtario.zxxy.ui.my.order;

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

/**
 * 个人账户——我的订单-主页
 */
public class MyOrderActivity extends BaseCompatActivity {

    /**
     * Request code for the login launch; onActivityResult compares against it so that only the
     * login result can close this screen.
     */
    private static final int REQUEST_CODE = 4;
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    private Fragment[] fragments;
    /**
     * Static tab labels; their order must match the fragments array built in the constructor.
     */
    private static String[] names = {"全部", "待发货", "待收货", "待评价"};

    /**
     * The four fragments are created once per activity instance, in the same order as names.
     */
    public MyOrderActivity() {
        fragments = new Fragment[]{new AllOrderFragment(),
                new WaitingDeliveryOrderFragment(),
                new ShippedOrderFragment(),
                new NoCommentOrderFragment()};
    }


    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView() {
        mIndicator = findViewById(R.id.indicator_order);
        mViewPager = findViewById(R.id.vp_order);
        // MyVpAdapter receives both arrays, so the page count and page titles come from them.
        mViewPager.setAdapter(new MyVpAdapter(getSupportFragmentManager(), fragments, names));
        // Runs after mViewPager is found, because initMagicIndicator binds the indicator to it.
        initMagicIndicator();

    }

    @Override
    protected void initData() {

        // The pages are already built at this point. The login screen is launched for a result,
        // and onActivityResult decides whether this screen stays open.
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE);
        }

    }

    @Override
    protected void initListener() {

    }

    private void initMagicIndicator() {
        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        //自适应模式，标题平分宽度
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // names is assigned only in its static initialiser, so the tab count is
                // names.length, which is 4.
                return names == null ? 0 : names.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The navigator asks for indexes 0 to getCount()-1, which are always valid
                // positions in names.
                simplePagerTitleView.setText(names[index]);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.alpha_60_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.login_tv_red));
                simplePagerTitleView.setTextSize(16);
                //点击页卡切换
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tab captures its own index, so clicking the third tab selects
                        // fragments[2].
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below instead of the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The underline is offset 13dp, 2dp thick and 13dp wide; each value is converted
                // to pixels for the screen density.
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 13));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 13));
                linePagerIndicator.setColors(getResources().getColor(R.color.login_tv_red));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // pages also moves the selected tab.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * 接收回调
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the login request is handled. A login that does not return RESULT_OK closes the
        // order screen, since each page loads only when logged in; a RESULT_OK return leaves it
        // open.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_OK) {
            finish();
        }
    }
}
