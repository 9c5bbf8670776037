/*
 * Builds the shop home screen: a pager of category-tile pages under a line indicator, a hot-event
 * image, and a two-column staggered grid of products fetched 15 at a time. MallFragmentPresenter
 * does the fetching and calls back into getCommoditiesSuccess and getMailClassifySuccess. initData
 * starts both fetches with pageNum 1. Pull-to-refresh resets pageNum and repeats both fetches,
 * while load-more raises pageNum and fetches only products. pageNum is shared between the request
 * side and the product callback, which uses it to choose between replacing and appending the list.
 */
package com.galtario.zxxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CommodityAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.MailCategory;
import com.galtario.zxxy.mvp.entity.MallHome;
import com.galtario.zxxy.mvp.iview.IMallFragmentView;
import com.galtario.zxxy.mvp.presenter.MallFragmentPresenter;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.ui.mall.SpecialEventActivity;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

public class MallFragment extends BaseFragment<MallFragmentPresenter> implements IMallFragmentView {
    private LinearLayout mLlStatusPadding;
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    private RecyclerView mRvMainMail;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mIvHotImage;
    private CommodityAdapter adapter;
    /**
     * Backing list for the grid adapter; it is replaced by a new list on every first-page result.
     */
    private List<MallHome.DataBean.CommodityBean.RecordsBean> mDataBeans;
    private static final int pageSize = 15;
    /**
     * 1-based index of the most recently requested product page.
     */
    private int pageNum = 1;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mall;
    }

    @Override
    protected MallFragmentPresenter createPresenter() {
        return new MallFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mLlStatusPadding = view.findViewById(R.id.ll_status_padding);
        mViewPager = view.findViewById(R.id.vp_mall_icon);
        mIndicator = view.findViewById(R.id.indicator_mall_icon);
        mRvMainMail = view.findViewById(R.id.rv_main_mail);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mIvHotImage = view.findViewById(R.id.iv_hot_image);
        // This first adapter has no click listener; the first page result swaps it for one that
        // has.
        mDataBeans = new ArrayList<>();
        adapter = new CommodityAdapter(mDataBeans);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvMainMail.setLayoutManager(layoutManager);
        mRvMainMail.setAdapter(adapter);


        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes the callback rebuild the list.
                // resetNoMoreData lets load-more fire again after an earlier end-of-data.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getCommodities("0", pageSize + "", pageNum + "");
                mPresenter.getMailClassify();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number rises before the request, so the callback sees a value above 1
                // and appends instead of replacing.
                pageNum++;
                mPresenter.getCommodities("0", pageSize + "", pageNum + "");
            }
        });
    }

    @Override
    protected void initData() {
        // Top padding equal to the status bar height keeps the content below the status bar.
        mLlStatusPadding.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        mPresenter.getCommodities("0", pageSize + "", pageNum + "");
        mPresenter.getMailClassify();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initListener() {
        // Tapping the hot-event image opens SpecialEventActivity.
        mIvHotImage.setOnClickListener(view -> startActivity(new Intent(getContext(), SpecialEventActivity.class)));

    }

    /**
     * Puts the given fragments into the category pager through the child fragment manager. It then
     * binds a MagicIndicator whose entries are DummyPagerTitleView with no text, so the page
     * position is shown by the line indicator. It runs once per category result, including after
     * each refresh.
     */
    private void initMagicIndicator2(Fragment[] fragments) {
        //创建适配器
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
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
                return new DummyPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line is dp_2 high and uses the login_tv_red color.
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_2));
                indicator.setColors(getResources().getColor(R.color.login_tv_red));
                return indicator;
            }
        });

        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void getCommoditiesSuccess(MallHome.DataBean data) {
        // Both finish calls run for every result, so whichever of refresh or load-more is pending
        // ends its animation.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        Glide.with(getContext()).load(data.getImg().getImgUrl()).into(mIvHotImage);
        // Page 1 builds a fresh list, adapter and layout manager, which drops everything shown
        // before a refresh. Later pages append to the current list.
        if (pageNum == 1) {
            mDataBeans = new ArrayList<>();
            mDataBeans.addAll(data.getCommodity().getRecords());
            adapter = new CommodityAdapter(mDataBeans);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRvMainMail.setLayoutManager(layoutManager);
            mRvMainMail.setAdapter(adapter);
            // The lambda reads the mDataBeans field when tapped, so it sees items appended by
            // later pages. KEY1 carries the product id to CommodityDetailsActivity.
            adapter.setOnItemClickListener(position -> {
                Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                intent.setAction("CommodityDetailsActivity");
                intent.putExtra("KEY1", mDataBeans.get(position).getId());
                startActivity(intent);
            });
        } else {
            mDataBeans.addAll(data.getCommodity().getRecords());
        }

        adapter.notifyDataSetChanged();
        // Returns early only when the list and this page both have items. A page of 0 records
        // falls through and marks no more data, which stops load-more until a refresh calls
        // resetNoMoreData. A short page, such as 7 of 15, does not stop it, so the end is found by
        // the next, empty page.
        if (mDataBeans.size() > 0) {
            if (data.getCommodity().getRecords().size() > 0) {
                return;
            }
        }
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void getMailClassifySuccess(MailCategory category) {
        // Five tiles per page: up to 5 items give 1 page, 6 to 10 give 2, and 11 or more are
        // handled by the three-page branch.
        int lastPage = (category.getData().size() - 1) / 5;
        Log.e(TAG, "getMailClassifySuccess: " + (lastPage + 1));
        // An empty list gives (0 - 1) / 5 = 0, since Java integer division truncates toward zero,
        // so a single page is built with a MailIconFragment that fills no tiles.
        if ((lastPage + 1) == 1) {
            // A single fragment shows at most five tiles, so up to five items all fit.
            initMagicIndicator2(new Fragment[]{new MailIconFragment(category.getData())});
        } else if ((lastPage + 1) == 2) {
            // Example: 8 items give lastPage 1, so objects1 takes indices 0 to 4 and objects2
            // takes 5 to 7.
            List<MailCategory.DataBean> objects1 = new ArrayList<>();
            List<MailCategory.DataBean> objects2 = new ArrayList<>();
            for (int j = 0; j < 5 && j < category.getData().size(); j++) {
                objects1.add(category.getData().get(j));
            }
            for (int j = 5; j < category.getData().size(); j++) {
                objects2.add(category.getData().get(j));
            }
            initMagicIndicator2(new Fragment[]{new MailIconFragment(objects1), new MailIconFragment(objects2)});

        } else if ((lastPage + 1) >= 3) {
            List<MailCategory.DataBean> objects1 = new ArrayList<>();
            List<MailCategory.DataBean> objects2 = new ArrayList<>();
            List<MailCategory.DataBean> objects3 = new ArrayList<>();
            Log.e(TAG, "getMailClassifySuccess: " + category.getData().size());
            // Eleven or more items reach this branch, so indices 0 to 4 always exist here.
            for (int j = 0; j < 5; j++) {
                objects1.add(category.getData().get(j));
            }
            for (int j = 5; j < 10 && j < category.getData().size(); j++) {
                objects2.add(category.getData().get(j));
            }
            // The third page takes every item from index 10 on; with 13 items it gets indices 10
            // to 12, and a MailIconFragment fills at most its first five.
            for (int j = 10; j < category.getData().size(); j++) {
                objects3.add(category.getData().get(j));
            }
            initMagicIndicator2(new Fragment[]{new MailIconFragment(objects1), new MailIconFragment(objects2), new MailIconFragment(objects3)});
        }
    }
}
