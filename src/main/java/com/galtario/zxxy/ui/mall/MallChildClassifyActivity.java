/*
 * Shows the goods of one subcategory as a two-column staggered grid, loaded a page at a time.
 * initData reads the category id, parent id and title from the Intent, sets the title bar and asks
 * the presenter for page 1 through selectHotSale(id, pageSize, pageNum). Pull-to-refresh resets
 * pageNum to 1 and load-more raises it; both send the same presenter request, and the result comes
 * back in getSelectHotSale. On page 1 that callback rebuilds the adapter, header image and
 * image-strip row; on later pages it appends goods rows to the same list, so pageNum is the state
 * the listeners and the callback share.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.MallChildClassiftAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.MallChildClassifyAdapterBean;
import com.galtario.zxxy.mvp.entity.MallChildClassifyData;
import com.galtario.zxxy.mvp.iview.MallChildClassifyActivityView;
import com.galtario.zxxy.mvp.presenter.MallChildClassifyActivityPresenter;
import com.galtario.zxxy.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 商城-商品分类模块,子分类下的商品列表页面
 */
public class MallChildClassifyActivity extends BaseActivity<MallChildClassifyActivityPresenter> implements MallChildClassifyActivityView {
    /**
     * Intent extra keys that a caller must use when starting this screen.
     */
    public static final String ID = "id";
    public static final String PARENTID = "parent_id";
    public static final String TITLE = "title";
    /**
     * Sent to the presenter as a string, e.g. "15", on every request.
     */
    private static final int pageSize = 15;//当前页显示总条数
    /**
     * 1-based and changed before each request, so when getSelectHotSale runs it still holds the
     * page that was asked for.
     */
    private int pageNum = 1;//当前页页码
    private TitleBar mTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MallChildClassiftAdapter mAdapter;//适配器
    /**
     * The adapter is built on this exact list and rows are appended to it directly, so it must be
     * replaced only together with mAdapter, as the page-1 branch does.
     */
    private List<MallChildClassifyAdapterBean> mallChildClassifyAdapterBeanList;//适配器集合

    private String id = "";//当前分类id
    private String parent_id = "";//当前分类父id
    private String title= "";//当前分类名称,用于标题栏


    @Override
    protected MallChildClassifyActivityPresenter createPresenter() {
        return new MallChildClassifyActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_child_classify;
    }

    @Override
    protected void initView() {
        mTitleBar = findViewById(R.id.title_bar);//标题
        mRefreshLayout = findViewById(R.id.refresh_view);//上下刷新布局
        mRecyclerView = findViewById(R.id.recycler_view);//适配器布局
        mRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        mRefreshLayout.setEnableRefresh(true);//启用下拉刷新功能
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the no-more-data flag matters because an earlier empty page would
                // otherwise keep load-more switched off after the refresh.
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.selectHotSale(id,String.valueOf(pageSize),pageNum + "");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request, e.g. after page 1 the next call asks for page "2".
                pageNum++;
                mPresenter.selectHotSale(id,String.valueOf(pageSize),pageNum + "");
            }
        });

        // 2列,垂直方向的瀑布流
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // An empty adapter is attached so the grid has one before the first response arrives; the
        // first response replaces it.
        mallChildClassifyAdapterBeanList = new ArrayList<>();
        mAdapter = new MallChildClassiftAdapter(mallChildClassifyAdapterBeanList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        //获取id和parent_id  与 商品名称(title)
        id = getIntent().getStringExtra(ID);
        parent_id = getIntent().getStringExtra(PARENTID);
        title = getIntent().getStringExtra(TITLE);
        mTitleBar.setTitle(title);
        LogUtils.e(id);
        // pageNum is still 1 here, so the response takes the rebuild branch in getSelectHotSale.
        mPresenter.selectHotSale(id,String.valueOf(pageSize),pageNum + "");

    }

    @Override
    public void getSelectHotSale(MallChildClassifyData mallChildClassifyData) {
        // Both indicators are stopped because this one callback answers refresh and load-more
        // requests alike.
        mRefreshLayout.finishRefresh();//完成下啦
        mRefreshLayout.finishLoadMore();//完成上拉

        // On page 1 the list, adapter, header and click listener are all created anew, which drops
        // rows from any earlier pages.
        if(pageNum == 1|| mAdapter == null){//第一页或适配器为空时,重建列表
            mallChildClassifyAdapterBeanList = new ArrayList<>();//new 一个集合
            mAdapter = new MallChildClassiftAdapter(mallChildClassifyAdapterBeanList);//new 一个适配器
            mRecyclerView.setAdapter(mAdapter);//适配器(每一个布局)

            //添加头布局 item_mall_child_classify_header
            View headerView = LayoutInflater.from(this).inflate(R.layout.item_mall_child_classify_header, (ViewGroup) mRecyclerView.getParent(), false);
            ImageView iv_header = headerView.findViewById(R.id.iv_header);
            Glide.with(this).load(mallChildClassifyData.getData().getImg().getImgUrl()).into(iv_header);
            mAdapter.addHeaderView(headerView); //即最上面
            mRecyclerView.setAdapter(mAdapter);

            //给条目设置点击事件
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter1, View view, int i) {
                    //判断哪一种类型为商品详情
                    if(mAdapter.getData().get(i).getItemType() == 2){
                        Intent POIintent = new Intent(mContext, CommodityDetailsActivity.class);
                        POIintent.setAction("CommodityDetailsActivity");
                        POIintent.putExtra("KEY1", mAdapter.getData().get(i).getId());
                        startActivity(POIintent);
                    }
                }
            });
            //适配图片
            if(mallChildClassifyData.getData().getChart() != null && mallChildClassifyData.getData().getChart().size() >= 1){
                MallChildClassifyAdapterBean mallChildClassifyAdapterBean = new MallChildClassifyAdapterBean();
                mallChildClassifyAdapterBean.setItemType(1);
                List<String> chart  = new ArrayList<>();
                for(int c = 0;c < mallChildClassifyData.getData().getChart().size();c++){
                    chart.add(mallChildClassifyData.getData().getChart().get(c).getImgUrl());
                }
                LogUtils.e(chart);
                mallChildClassifyAdapterBean.setImgUrl(chart);
                mallChildClassifyAdapterBean.setParentId(parent_id);
                mallChildClassifyAdapterBeanList.add(mallChildClassifyAdapterBean);
            }

        }
        //item_mall_child_classify_one  适配器实现
        for(int i = 0;i < mallChildClassifyData.getData().getCommodity().getRecords().size();i++){
            MallChildClassifyAdapterBean mallChildClassifyAdapterBean = new MallChildClassifyAdapterBean();

            mallChildClassifyAdapterBean.setCategoryId(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getCategoryId());
            mallChildClassifyAdapterBean.setChart(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getChart());
            mallChildClassifyAdapterBean.setCollection(mallChildClassifyData.getData().getCommodity().getRecords().get(i).isCollection());
            mallChildClassifyAdapterBean.setEvaluateSum(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getEvaluateSum());
            mallChildClassifyAdapterBean.setFalseDiscount(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getFalseDiscount());
            mallChildClassifyAdapterBean.setFalsePrice(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getFalsePrice());
            mallChildClassifyAdapterBean.setId(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getId());
            mallChildClassifyAdapterBean.setName(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getName());
            mallChildClassifyAdapterBean.setType(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getType());
            mallChildClassifyAdapterBean.setVolume(mallChildClassifyData.getData().getCommodity().getRecords().get(i).getVolume());
            mallChildClassifyAdapterBean.setItemType(2);

            mallChildClassifyAdapterBeanList.add(mallChildClassifyAdapterBean);
        }
        // The rows were added to the adapter's own list, so the list is told to show them.
        mAdapter.notifyDataSetChanged();

        // Marks no more data when this page returned zero records or the whole list is empty, e.g.
        // an empty page 3 stops load-more until a refresh resets the flag.
        if(mAdapter.getData().size() <= 0 || mallChildClassifyData.getData().getCommodity().getRecords().size() <= 0){//没有数据时
            mRefreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据 【加载没有数据 0】
        }


    }
}
