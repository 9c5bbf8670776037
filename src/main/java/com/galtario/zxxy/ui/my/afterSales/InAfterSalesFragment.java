/*
 * Shows a paged list of after-sales records in a pull-to-refresh RecyclerView, fetched with the
 * fixed filter "4" and 15 records per page. The first load, a pull-down and any
 * UpdateAfterSaleEvent restart at page 1, a pull-up advances pageNum, and showOrderList rebuilds
 * or appends the list. A row's left button acts on the row's getEndExamine text: "0" and "3" send
 * a dischargePetition request, "1" opens ApplyForAfterSale2Activity, "2" and "5" open
 * ApplyForAfterSaleActivity, and "4" or any other value does nothing. indexPosition carries the
 * tapped row to handleDischargePetition, which removes it on success. The right button opens
 * RefundDetailsActivity with the row's fields.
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
import com.galtario.zxxy.mvp.iview.InAfterSalesFragmentView;
import com.galtario.zxxy.mvp.post.PostIdJsonBean;
import com.galtario.zxxy.mvp.presenter.InAfterSalesFragmentPresenter;

import es.dmoral.toasty.MyToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>文件描述：退款/售后处理中列表</p>
 **/
public class InAfterSalesFragment extends BaseFragment<InAfterSalesFragmentPresenter> implements InAfterSalesFragmentView {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Page to request next, counted from 1. It is reset to 1 on refresh or event, raised on
     * load-more, and stepped back by getOrderListFailed.
     */
    private int pageNum = 1;
    private static final int pageSize = 15;

    private RefundAdapter mAdapter;
    /**
     * Row whose discharge request is pending, used by handleDischargePetition. It is -1 until a
     * left button is tapped.
     */
    private int indexPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_after_sales;
    }

    @Override
    protected InAfterSalesFragmentPresenter createPresenter() {
        return new InAfterSalesFragmentPresenter(this);
    }

    @Override
    protected void initView() {
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                // Clears the no-more-data mark so a list that ended on an empty page can page
                // again after the restart.
                mRefreshLayout.resetNoMoreData();
                mPresenter.getOrderList("4","",pageSize+"",pageNum+"");
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, pageNum goes from 1 to 2, so page 2 of size 15 is requested. If
                // that request fails, getOrderListFailed returns pageNum to 1.
                pageNum = pageNum + 1;
                mPresenter.getOrderList("4","",pageSize+"",pageNum+"");
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Guarded so the fragment is registered at most once. The registration is released in
        // onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        mPresenter.getOrderList("4","",pageSize+"",pageNum+"");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void showOrderList(OrderList entity) {
        // Logs the whole reply before any field of it is read.
        LogUtils.e(entity);
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();

        // With pageNum at 1, or with no adapter yet, the list is rebuilt and the click listener is
        // attached to the new adapter. Any later page only appends its records.
        if (pageNum!=1 && mAdapter!=null){
            mAdapter.addData(entity.getData().getRecords());
        }else {
            mAdapter = new RefundAdapter(entity.getData().getRecords());
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.btn_left:
                            // 按审核状态处理
                            indexPosition = position;
                            // equals is called on the literal, so a null getEndExamine matches no
                            // branch instead of throwing.
                            if ("0".equals(mAdapter.getData().get(position).getEndExamine())){
                                mPresenter.dischargePetition(new PostIdJsonBean(mAdapter.getData().get(position).getId()+""));
                            }else if ("1".equals(mAdapter.getData().get(position).getEndExamine())){
                                // Only the record id is passed to this screen.
                                Intent intent = new Intent(getContext(), ApplyForAfterSale2Activity.class);
                                intent.putExtra("id",mAdapter.getData().get(position).getId()+"");
                                startActivity(intent);
                            }else if ("2".equals(mAdapter.getData().get(position).getEndExamine())){
                                // Statuses "2" and "5" start the same screen with the same four
                                // extras: id, title, info and img.
                                Intent intent = new Intent(getContext(), ApplyForAfterSaleActivity.class);
                                intent.putExtra("id",mAdapter.getData().get(position).getId()+"");
                                intent.putExtra("title",mAdapter.getData().get(position).getShopName()+"");
                                intent.putExtra("info",mAdapter.getData().get(position).getParent()+"");
                                intent.putExtra("img",mAdapter.getData().get(position).getShopChart()+"");
                                startActivity(intent);
                            }else if ("3".equals(mAdapter.getData().get(position).getEndExamine())){
                                mPresenter.dischargePetition(new PostIdJsonBean(mAdapter.getData().get(position).getId()+""));
                            }else if ("4".equals(mAdapter.getData().get(position).getEndExamine())){
                                // 状态4不做处理
                            }else if ("5".equals(mAdapter.getData().get(position).getEndExamine())){
                                Intent intent = new Intent(getContext(), ApplyForAfterSaleActivity.class);
                                intent.putExtra("id",mAdapter.getData().get(position).getId()+"");
                                intent.putExtra("title",mAdapter.getData().get(position).getShopName()+"");
                                intent.putExtra("info",mAdapter.getData().get(position).getParent()+"");
                                intent.putExtra("img",mAdapter.getData().get(position).getShopChart()+"");
                                startActivity(intent);
                            }
                            break;
                        case R.id.btn_right:
                            //查看详情
                            LogUtils.e(mAdapter.getData().get(position).getId());
                            // Sends the same ten string extras as the completed list's detail
                            // button, in a different order.
                            Intent intent = new Intent(getContext(), RefundDetailsActivity.class);
                            intent.putExtra("title",mAdapter    .getData().get(position).getShopName()+"");
                            intent.putExtra("parent_state",mAdapter.getData().get(position).getOrderStatus()+"");
                            intent.putExtra("state",mAdapter.getData().get(position).getEndExamine()+"");
                            intent.putExtra("time",mAdapter.getData().get(position).getUpdateTime()+"");
                            intent.putExtra("money",mAdapter.getData().get(position).getTotalFee()+"");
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

        // Paging stops when the returned page or the whole list is empty. A page of 0 records
        // after page 2 shows no more data until page 1 is loaded again.
        if(mAdapter.getData().size()<=0 || entity.getData().getRecords().size()<=0){
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void getOrderListFailed() {
        // A failed load-more's page is asked for again on the next pull-up.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A failed refresh keeps pageNum at 1, so it never drops to 0.
        if (pageNum > 1) pageNum--;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDataList(UpdateAfterSaleEvent event) {
        // Skips the reload while the user is not logged in.
        if(!isLogin()){
            return;
        }
        pageNum = 1;
        mRefreshLayout.resetNoMoreData();
        mPresenter.getOrderList("4","",pageSize+"",pageNum+"");
    }

    @Override
    public void handleDischargePetition(StringResult entity) {
        // A success removes the row at the saved indexPosition. Any other code only shows the
        // server message, so the row stays.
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
        // Pairs with the guarded register call in initView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
