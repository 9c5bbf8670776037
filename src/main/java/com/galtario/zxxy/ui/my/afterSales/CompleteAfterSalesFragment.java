/*
 * Shows a paged list of after-sales records in a pull-to-refresh RecyclerView, fetched with the
 * fixed filter "5" and 15 records per page. The first load, a pull-down and any
 * UpdateAfterSaleEvent all restart at page 1, while a pull-up advances pageNum. showOrderList
 * either rebuilds the adapter for page 1 or appends later pages. pageNum is shared by every
 * request and both result callbacks, and indexPosition carries the tapped row from the delete
 * click to handleDeleteOrder. A row's left button asks the presenter to delete that record, and
 * its right button opens RefundDetailsActivity with the row's fields.
 */
package com.galtario.zxxy.ui.my.afterSales;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.RefundAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.entity.StringResult;
import com.galtario.zxxy.mvp.event.UpdateAfterSaleEvent;
import com.galtario.zxxy.mvp.iview.CompleteAfterSalesFragmentView;
import com.galtario.zxxy.mvp.post.PostIdJsonBean;
import com.galtario.zxxy.mvp.presenter.CompleteAfterSalesFragmentPresenter;

import es.dmoral.toasty.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>文件描述：退款/售后完成列表</p>
 **/
public class CompleteAfterSalesFragment extends BaseFragment<CompleteAfterSalesFragmentPresenter> implements CompleteAfterSalesFragmentView {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Page to request next, counted from 1. Refresh and events reset it to 1, load-more raises it,
     * and a failed request steps it back without going below 1.
     */
    private int pageNum = 1;
    private static final int pageSize = 15;

    private RefundAdapter mAdapter;
    /**
     * Row last chosen for deletion, read by handleDeleteOrder when the delete reply arrives. It is
     * -1 until a left button is tapped.
     */
    private int indexPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_after_sales;
    }

    @Override
    protected CompleteAfterSalesFragmentPresenter createPresenter() {
        return new CompleteAfterSalesFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears any no-more-data mark left by an earlier empty page, so pull-up works
                // again once the list restarts.
                mRefreshLayout.resetNoMoreData();
                mPresenter.getOrderList("5","",pageSize+"",pageNum+"");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: the first load is page 1 and the first pull-up asks for page 2 with
                // size 15. A failed request rolls this back, so the next pull-up asks for page 2
                // again.
                pageNum = pageNum + 1;
                mPresenter.getOrderList("5","",pageSize+"",pageNum+"");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Guarded so that a repeated initView on the same instance does not register twice.
        // onDestroy undoes this registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // pageNum starts at 1, so the first screen is page 1.
        mPresenter.getOrderList("5","",pageSize+"",pageNum+"");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showOrderList(OrderList entity) {
        // Both indicators are stopped because the reply may answer either a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // Page 1, or a missing adapter, builds a fresh adapter that replaces the whole list. For
        // example, after a refresh pageNum is 1 and the old rows are dropped, while page 2 appends
        // its up to 15 rows below page 1.
        if (pageNum!=1 && mAdapter!=null){
            mAdapter.addData(entity.getData().getRecords());
        }else {
            mAdapter = new RefundAdapter(entity.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        // The position is saved before the request because the reply handler
                        // removes the row by this index.
                        case R.id.btn_left:
                            // 删除
                            indexPosition = position;
                            mPresenter.deleteOrder(new PostIdJsonBean(mAdapter.getData().get(position).getId()+""));
                            break;
                        case R.id.btn_right:
                            //查看详情
                            LogUtils.e(mAdapter.getData().get(position).getTradeNo());
                            LogUtils.e(mAdapter.getData().get(position).getId());
                            Intent intent = new Intent(getContext(), RefundDetailsActivity.class);
                            // Every value is concatenated with "", so each extra is a String and a
                            // null field arrives as the text "null".
                            intent.putExtra("parent_state",mAdapter.getData().get(position).getOrderStatus()+"");
                            intent.putExtra("state",mAdapter.getData().get(position).getEndExamine()+"");
                            intent.putExtra("time",mAdapter.getData().get(position).getUpdateTime()+"");
                            intent.putExtra("money",mAdapter.getData().get(position).getTotalFee()+"");
                            intent.putExtra("title",mAdapter.getData().get(position).getShopName()+"");
                            intent.putExtra("cover",mAdapter.getData().get(position).getShopChart()+"");
                            intent.putExtra("type",mAdapter.getData().get(position).getParent()+"");
                            intent.putExtra("content",mAdapter.getData().get(position).getEndRemarks()+"");
                            intent.putExtra("size",mAdapter.getData().get(position).getNumber()+"");
                            intent.putExtra("veto_content",mAdapter.getData().get(position).getEndReason()+"");
                            startActivity(intent);
                            break;
                    }
                }
            });
        }

        // An empty returned page, or an empty list overall, ends paging. For example, if page 3
        // brings 0 records, pull-up stays disabled until a refresh or event calls resetNoMoreData.
        if(mAdapter.getData().size()<=0 || entity.getData().getRecords().size()<=0){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void getOrderListFailed() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Undoes the load-more step. Page 1 is left as it is, so a failed refresh never moves to
        // page 0.
        if (pageNum > 1) pageNum--;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDataList(UpdateAfterSaleEvent event) {
        // Nothing is requested while the user is not logged in.
        if(!isLogin()){
            return;
        }
        pageNum = 1;
        mRefreshLayout.resetNoMoreData();
        mPresenter.getOrderList("5","",pageSize+"",pageNum+"");
    }

    @Override
    public void handleDeleteOrder(StringResult entity) {
        // Only code 200 removes the row at indexPosition. Any other code just shows the server
        // message and leaves the list unchanged.
        if(entity.getCode()==200){
            MyToast.success(entity.getMessage());
            // 刷新数据
            mAdapter.notifyItemRemoved(indexPosition);
            mAdapter.getData().remove(indexPosition);
        } else {
            MyToast.error(entity.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
