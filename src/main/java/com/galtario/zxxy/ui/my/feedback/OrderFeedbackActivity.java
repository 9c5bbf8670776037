/*
 * Paged order list for choosing an order to report, with the user's avatar and name at the top.
 * initData requests the user info and the first page. Pull-to-refresh resets to page 1, and
 * load-more advances pageNum before it requests. showOrderList rebuilds the adapter for page 1 and
 * appends rows for later pages, and tapping any row opens CallCenterActivity. pageNum is shared
 * between the listeners and showOrderList, so it must be set before the request whose reply it
 * describes.
 */
package com.galtario.zxxy.ui.my.feedback;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.OrderFeedbackAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.UserInfo;
import com.galtario.zxxy.mvp.iview.IOrderFeedbackActivityView;
import com.galtario.zxxy.mvp.presenter.OrderFeedbackActivityPresenter;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 订单反馈
 */
public class OrderFeedbackActivity extends BaseActivity<OrderFeedbackActivityPresenter> implements IOrderFeedbackActivityView {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrderFeedbackAdapter mAdapter;
    /**
     * Page size sent as a string with every request.
     */
    private static final int pageSize=15;
    /**
     * 1-based page index; refresh resets it to 1 and each load-more adds 1.
     */
    private int pageNum=1;
    private CircleImageView mHeaderImage;
    private TextView mTvName;

    @Override
    protected OrderFeedbackActivityPresenter createPresenter() {
        return new OrderFeedbackActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_feedback_order;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mHeaderImage = findViewById(R.id.iv_header_image);
        mTvName = findViewById(R.id.tv_name);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               pageNum=1;
               // Clears any earlier no-more-data state so load-more works again after a refresh.
               mRefreshLayout.resetNoMoreData();
               // The first two arguments are the same fixed values in all three order requests.
               mPresenter.getOrderList("3","",pageSize+"",pageNum+"");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
               // Incremented before the request, so the first load-more asks for page 2.
               pageNum++;
               mPresenter.getOrderList("3","",pageSize+"",pageNum+"");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
       mPresenter.getUserInfo();
        mPresenter.getOrderList("3","",pageSize+"",pageNum+"");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showUserInfo(UserInfo data) {
        String nickName;
        // Falls back to the phone number, formatted by StringUtils.showPhone, when the nickname is
        // null or empty.
        if (data.getData().getNickname()!=null&&!data.getData().getNickname().equals("")){
            nickName=data.getData().getNickname();
        }else {
            nickName= StringUtils.showPhone(data.getData().getPhone());
        }
        mTvName.setText(nickName);
        // Glide shows the default head drawable if loading the head image fails.
        Glide.with(mContext).load(data.getData().getHeadImg()).error(R.drawable.icon_default_head_login)
                .into(mHeaderImage);
    }

    @Override
    public void showOrderList(OrderList data) {
        // Both finish calls run on every result, so the indicator of whichever gesture started the
        // request stops.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Later pages append to the existing adapter, while page 1, or a missing adapter, creates
        // a new one and drops the old rows. For example, after a refresh pageNum is 1, so the list
        // is rebuilt instead of extended.
        if (pageNum!=1&&mAdapter!=null){
            mAdapter.addData(data.getData().getRecords());
        }else {
            mAdapter=new OrderFeedbackAdapter(data.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
            // The click listener ignores the position, so every row opens the same screen without
            // passing which order was tapped.
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    jumpToActivity(CallCenterActivity.class);
                }
            });
        }
        // Load-more is turned off when the whole list is empty or the latest page came back empty.
        // A short but non-empty page, such as 7 of 15 rows, leaves load-more on.
        if (mAdapter.getData().size()<=0||data.getData().getRecords().size()<=0){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
