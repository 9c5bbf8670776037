/*
 * Shows one mall category: a banner image, a horizontal strip of hot items, swipeable pages of
 * subcategory icons and a two-column goods grid loaded page by page. The category id and title
 * come from the launching intent, and each request goes through the presenter, which answers in
 * getClassifyList. That one callback serves the first load, pull-to-refresh and load-more, so it
 * relies on pageNum to tell them apart: page 1 rebuilds the goods list and later pages append to
 * it. The icon pager and its line indicator are built from the first response only.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.ClassifyGoodsAdapter;
import com.galtario.zxxy.adapter.item.ClassifyHotAdapter;
import com.galtario.zxxy.adapter.item.ViewPagerAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.bean.ClassifyIconBean;
import com.galtario.zxxy.mvp.entity.ClassifyDataList;
import com.galtario.zxxy.mvp.iview.ClassifyActivityView;
import com.galtario.zxxy.mvp.presenter.ClassifyActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.TitleBar;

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

public class ClassifyActivity extends BaseActivity<ClassifyActivityPresenter> implements ClassifyActivityView {

    /**
     * Intent extra keys for the category id and the title-bar text; ClassifyIconFragment reads the
     * same "id" key from its host activity's intent.
     */
    public static final String ID = "id";
    public static final String TITLE = "title";
    private TitleBar mTitleBar;
    private ImageView mIvHotImage;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerViewHot;
    private RecyclerView mRecyclerViewGoods;
    private ClassifyHotAdapter mHotAdapter;
    private ClassifyGoodsAdapter mGoodsAdapter;
    private List<Fragment> fragmentList;
    private ViewPager mViewPagerIcon;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Each request asks for 15 goods; pageNum is 1-based and a value of 1 marks a first load or a
     * refresh.
     */
    private static final int pageSize = 15;
    private int pageNum = 1;
    private String id;
    private String title;
    private MagicIndicator mIndicator;


    @Override
    protected ClassifyActivityPresenter createPresenter() {
        return new ClassifyActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // Colors the status bar and sets light mode before returning the layout id.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.login_tv_red));
        StatusBarUtil.setLightMode(this);
        return R.layout.activity_classify;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mIvHotImage = findViewById(R.id.iv_hot_image);
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerViewHot = findViewById(R.id.recycler_view_hot);
        mRecyclerViewGoods = findViewById(R.id.recycler_view_goods);
        mViewPagerIcon = findViewById(R.id.vp_classify_icon);
        mIndicator = findViewById(R.id.indicator_classify_icon);

        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        // A refresh goes back to page 1 and clears the no-more-data state, so load-more works
        // again after an earlier page came back empty.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            mRefreshLayout.resetNoMoreData();
            mPresenter.getClassifyData(id, pageSize + "", pageNum + "");
        });
        // pageNum is raised before the request, so the first load-more asks for page 2, and
        // getClassifyList then appends instead of replacing.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            mPresenter.getClassifyData(id, pageSize + "", pageNum + "");
        });
        // Hot items scroll sideways in one row, and goods sit in a two-column grid.
        mRecyclerViewHot.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerViewGoods.setLayoutManager(new GridLayoutManager(this, 2));
        fragmentList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra(ID);
        title = getIntent().getStringExtra(TITLE);
        mTitleBar.setTitle(title);
        // The first request uses page 1; it needs mTitleBar and the extras read just above.
        mPresenter.getClassifyData(id, pageSize + "", pageNum + "");
    }

    @Override
    protected void initListener() {
        // Tapping the banner opens SpecialEventActivity for the same category id.
        mIvHotImage.setOnClickListener(view -> {
            Intent intent = new Intent(this, SpecialEventActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        });
    }

    @Override
    public void getClassifyList(ClassifyDataList dataList) {
        // Both finish calls run on every response because the same callback answers a refresh and
        // a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        //热销商品
        if (mHotAdapter == null) {
            // The hot adapter is created from the first response only; later load-more pages leave
            // the hot items as they are.
            mHotAdapter = new ClassifyHotAdapter(dataList.getData().getDiscountCommodity());
            mRecyclerViewHot.setAdapter(mHotAdapter);
            mHotAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                    intent.setAction("CommodityDetailsActivity");//传值
                    // The detail screen gets the tapped item's id under the "KEY1" extra.
                    intent.putExtra("KEY1", mHotAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            });
        } else if (pageNum == 1) {
            // A refresh shows the hot items it brought.
            mHotAdapter.setList(dataList.getData().getDiscountCommodity());
        }

        //--------------分类图标-------------
        if (mViewPagerAdapter == null) {
            // Subcategories are cut into groups of four, one icon page per group: when a group is
            // full it becomes a fragment and the current item starts a new group. For example, 10
            // subcategories give pages of 4, 4 and 2, and 8 give two pages of 4.
            List<ClassifyIconBean> classifyIconBeans = new ArrayList<>();
            for (int i = 0; i < dataList.getData().getSubclass().size(); i++) {
                if (classifyIconBeans.size() >= 4) {
                    fragmentList.add(new ClassifyIconFragment(classifyIconBeans));
                    classifyIconBeans = new ArrayList<>();
                    ClassifyIconBean classifyIconBean = new ClassifyIconBean();
                    classifyIconBean.setId(dataList.getData().getSubclass().get(i).getId() + "");
                    classifyIconBean.setImg(dataList.getData().getSubclass().get(i).getTypeImg());
                    classifyIconBean.setTitle(dataList.getData().getSubclass().get(i).getTypeName());
                    classifyIconBeans.add(classifyIconBean);
                } else {
                    ClassifyIconBean classifyIconBean = new ClassifyIconBean();
                    classifyIconBean.setId(dataList.getData().getSubclass().get(i).getId() + "");
                    classifyIconBean.setImg(dataList.getData().getSubclass().get(i).getTypeImg());
                    classifyIconBean.setTitle(dataList.getData().getSubclass().get(i).getTypeName());
                    classifyIconBeans.add(classifyIconBean);
                }

            }
            // The last group is added after the loop, so an empty subcategory list still yields
            // one empty page.
            fragmentList.add(new ClassifyIconFragment(classifyIconBeans));
            mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            mViewPagerIcon.setAdapter(mViewPagerAdapter);
            // Setting the offscreen limit to the page count keeps every icon page alive while
            // swiping.
            mViewPagerIcon.setOffscreenPageLimit(fragmentList.size());
            // Because mViewPagerAdapter is set only once, the icon pages stay as first built after
            // later responses.
            initMagicIndicator(fragmentList);
        }
        //--------------分类图标-------------

        Glide.with(this).load(dataList.getData().getImg()).into(mIvHotImage);

        // Later pages append their records; page 1, or the first response, builds a new adapter,
        // which drops the items shown before a refresh.
        if (pageNum != 1 && mGoodsAdapter != null) {
            mGoodsAdapter.addData(dataList.getData().getOrdinaryCommodity().getRecords());
        } else {
            mGoodsAdapter = new ClassifyGoodsAdapter(dataList.getData().getOrdinaryCommodity().getRecords());
            mRecyclerViewGoods.setAdapter(mGoodsAdapter);
            mGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                    intent.setAction("CommodityDetailsActivity");//传值
                    intent.putExtra("KEY1", mGoodsAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            });
        }
        // Load-more stops when the whole list is empty or the page just received has no records.
        if (mGoodsAdapter.getData().size() <= 0 || dataList.getData().getOrdinaryCommodity().getRecords().size() <= 0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void initMagicIndicator(final List<Fragment> fragments) {
        // Replaces the ViewPagerAdapter set just before with an anonymous FragmentPagerAdapter
        // over the same fragment list.
        mViewPagerIcon.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
//指示器
        mIndicator.setBackgroundColor(Color.LTGRAY);
        // Adjust mode spreads the indicator slots evenly over the indicator's width, one slot per
        // icon page.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero slots.
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // The title views show no text, so only the line marks the current icon page.
                return new DummyPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is dp_2 high and uses the same red as the status bar.
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(getResources().getColor(R.color.login_tv_red));
                return indicator;
            }
        });

        mIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the pager's swipes and page changes.
        ViewPagerHelper.bind(mIndicator, mViewPagerIcon);
    }
}
