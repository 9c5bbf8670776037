/*
 * Hosts three paged message fragments in a ViewPager under a tab strip. initView gives the pager
 * its adapter and then builds the indicator, which is bound to the same pager. The titles in names
 * and the entries in fragments pair by index, so reordering one array means reordering the other.
 * initData sends a user who is not logged in to the login screen and closes this activity.
 */
package com.galtario.zxxy.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.MyVpAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.iview.IMessageActivityView;
import com.galtario.zxxy.mvp.presenter.MessageActivityPresenter;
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

/**
 * 消息
 */

public class MessageActivity extends BaseActivity<MessageActivityPresenter> implements IMessageActivityView {
    /**
     * Tab titles, passed to MyVpAdapter and also wrapped by mDataList for the indicator, so both
     * show the same three labels in the same order.
     */
    private static String[] names = {"课程消息", "互动消息", "平台消息"};
    /**
     * Arrays.asList gives a fixed-size view of names, not a copy.
     */
    private List<String> mDataList = Arrays.asList(names);
    private MagicIndicator mIndicator;
    private ViewPager mViewPager;
    /**
     * Created once per activity instance when its fields are initialised, and handed as an array
     * to the pager adapter.
     */
    private Fragment[] fragments = new Fragment[]{
            new CourseMessageFragment(),
            new InteractiveMessageFragment(),
            new PlatformMessageFragment()
    };

    @Override
    protected MessageActivityPresenter createPresenter() {
        return new MessageActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // The status bar styling is applied inside getLayoutId, so it runs whenever the base class
        // asks for the layout: a white bar in dark mode.
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_message;
    }

    @Override
    protected void initView() {
        mIndicator = findViewById(R.id.indicator_message);
        mViewPager = findViewById(R.id.vp_message);
        mViewPager.setAdapter(new MyVpAdapter(getSupportFragmentManager(), fragments, names));

        initMagicIndicator();
    }

    @Override
    protected void initData() {
        // Without a login, show an error toast and open LoginActivity. finish removes this screen
        // so that going back does not return to it.
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * 滑动指示器
     */
    private void initMagicIndicator() {
        mIndicator.setBackgroundColor(getResources().getColor(R.color.white));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full indicator width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 tabs if the list were null, otherwise one tab per title, which is 3
                // here.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.alpha_70_black));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.login_tv_red));
                simplePagerTitleView.setTextSize(16);
                // Tapping a title switches the pager page. The reverse direction, a swipe moving
                // the indicator, comes from ViewPagerHelper.bind below.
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed setLineWidth, here 20dp converted to
                // pixels by dip2px, rather than at the title width. The line is 2dp tall and
                // offset by 13dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 13));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setColors(getResources().getColor(R.color.login_tv_red));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
}
