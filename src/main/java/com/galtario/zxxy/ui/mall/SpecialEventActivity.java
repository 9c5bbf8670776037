/*
 * Shows an event page made of a header image and three horizontal product lists, all filled from
 * one presenter response. initData and pull-to-refresh both call getSpecialEvent, and the
 * presenter answers through handleSpecialEvent, which loads the image and binds a fresh adapter to
 * each list. A tap on an item in any of the three lists opens CommodityDetailsActivity with that
 * item's id under "KEY1", the same extra the subcategory screen uses.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.SpecialEventBottomAdapter;
import com.galtario.zxxy.adapter.item.SpecialEventCenterAdapter;
import com.galtario.zxxy.adapter.item.SpecialEventTopAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.SpecialEventDataList;
import com.galtario.zxxy.mvp.iview.SpecialEventActivityView;
import com.galtario.zxxy.mvp.presenter.SpecialEventActivityPresenter;

/**
 * desc   : 商城-首页-热门活动详情,点进来热门活动一级页面列
 */
public class SpecialEventActivity extends BaseActivity<SpecialEventActivityPresenter> implements SpecialEventActivityView{
    private ImageView mIvImageHeader;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Top, middle and bottom lists, each bound to its own adapter in handleSpecialEvent.
     */
    private RecyclerView mRecyclerViewTop,mRecyclerViewCenter,mRecyclerViewBottom;
    private SpecialEventTopAdapter mTopAdapter;//头设配器
    private SpecialEventCenterAdapter mCenterAdapter;//中设配器
    private SpecialEventBottomAdapter mBottomAdapter;//底设配器
    /**
     * Intent extra key for the event id.
     */
    public static final String ID = "id";
    private String id = "";

    @Override
    protected SpecialEventActivityPresenter createPresenter() {
        return new SpecialEventActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_event;
    }

    @Override
    protected void initView() {
        mIvImageHeader = findViewById(R.id.iv_image_header);//头图片1
        mRefreshLayout = findViewById(R.id.refresh_view);//下拉刷新布局
        mRecyclerViewTop = findViewById(R.id.recycler_view_top);
        mRecyclerViewCenter = findViewById(R.id.recycler_view_center);
        mRecyclerViewBottom = findViewById(R.id.recycler_view_bottom);
        // A refresh repeats the whole request; the screen has no paging, so every response
        // replaces everything shown.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getSpecialEvent();

            }
        });
        // All three lists scroll horizontally and are not reversed.
        mRecyclerViewTop.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerViewCenter.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerViewBottom.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // getStringExtra returns null if the caller did not put this extra.
        id= getIntent().getStringExtra(ID);
        mPresenter.getSpecialEvent();

    }
    @Override
    public void handleSpecialEvent(SpecialEventDataList specialEventDataList) {// 成功回调
        // Stops the pull-to-refresh indicator that may have started this request.
        mRefreshLayout.finishRefresh();
        Glide.with(this).load(specialEventDataList.getData().getImg()).into(mIvImageHeader);
        //头
        mTopAdapter = new SpecialEventTopAdapter(specialEventDataList.getData().getFive());
        mRecyclerViewTop.setAdapter(mTopAdapter);
        mTopAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intent PODetailsIntent = new Intent(SpecialEventActivity.this, CommodityDetailsActivity.class);
                    PODetailsIntent.setAction("CommodityDetailsActivity");
                    // The field is read when the item is tapped, so the tap uses whichever adapter
                    // the latest response bound.
                    PODetailsIntent.putExtra("KEY1", mTopAdapter.getData().get(position).getId());
                    startActivity(PODetailsIntent);
            }
        });
        //中
        mCenterAdapter = new SpecialEventCenterAdapter(specialEventDataList.getData().getSevenPointfive());
        mRecyclerViewCenter.setAdapter(mCenterAdapter);
        mCenterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent PODetailsIntent = new Intent(SpecialEventActivity.this, CommodityDetailsActivity.class);
                PODetailsIntent.setAction("CommodityDetailsActivity");
                PODetailsIntent.putExtra("KEY1", mCenterAdapter.getData().get(position).getId());
                startActivity(PODetailsIntent);
            }
        });
        //底
        mBottomAdapter = new SpecialEventBottomAdapter(specialEventDataList.getData().getEight());
        mRecyclerViewBottom.setAdapter(mBottomAdapter);
        mBottomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent PODetailsIntent = new Intent(SpecialEventActivity.this, CommodityDetailsActivity.class);
                PODetailsIntent.setAction("CommodityDetailsActivity");
                PODetailsIntent.putExtra("KEY1", mBottomAdapter.getData().get(position).getId());
                startActivity(PODetailsIntent);
            }
        });

    }
}
