/*
 * Serves as the base for each order tab. It loads a paged order list through
 * MyOrderActivityPresenter, filtered by the subclass's getOrderStatus and getEvaluate values, and
 * shows it in a RecyclerView inside a SmartRefreshLayout. Requests start from onResume,
 * pull-to-refresh, load-more and UpdateMyOrderEvent. The presenter answers through showOrderList
 * or getOrderListFailed, and both use the shared pageNum to decide whether to replace the list,
 * append to it or step back. Item buttons open the detail, after-sale, logistics and comment
 * screens, or confirm receipt through the presenter, and a successful confirmation reloads page 1.
 */
package com.galtario.zxxy.ui.my.order;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.v3.TipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.OrderListAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.mvp.event.UpdateMyOrderEvent;
import com.galtario.zxxy.mvp.iview.IMyOrderActivityView;
import com.galtario.zxxy.mvp.presenter.MyOrderActivityPresenter;
import com.galtario.zxxy.ui.my.afterSales.ApplyForAfterSaleActivity;
import com.galtario.zxxy.ui.play.CommentGoodsAddActivity;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单公共页面
 */
public abstract class OrderFragment extends BaseFragment<MyOrderActivityPresenter> implements IMyOrderActivityView {

    /**
     * Sent as the page size string "15" with every list request.
     */
    private static final int pageSize = 15; //單頁數
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private OrderListAdapter adapter;
    /**
     * Page numbers start at 1; refresh, resume and the update event reset to 1, load-more
     * increments it and a failed load-more takes it back.
     */
    private int pageNum = 1;
    /**
     * Handed to OrderListAdapter in initView. showOrderList edits this list in place and then
     * calls notifyDataSetChanged, and the click handlers index this list with the clicked
     * position.
     */
    private List<OrderList.DataBean.RecordsBean> mRecordsBeanList;//订单列表

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected MyOrderActivityPresenter createPresenter() {
        return new MyOrderActivityPresenter(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        mRecordsBeanList = new ArrayList<>();
        adapter = new OrderListAdapter(mRecordsBeanList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        // The guard keeps a repeated initView from registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Every resume reloads from page 1, as a refresh does, so the list shows each order once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin()) {
            pageNum = 1;
            // Clears an earlier no-more-data state so that load-more works again after the reset
            // to page 1.
            mRefreshLayout.resetNoMoreData();
            mPresenter.getOrderList(getOrderStatus(), getEvaluate(), "" + pageSize, "" + pageNum);
        }
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (isLogin()) {
                    pageNum = 1;
                    mRefreshLayout.resetNoMoreData();
                    mPresenter.getOrderList(getOrderStatus(), getEvaluate(), "" + pageSize, "" + pageNum);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isLogin()) {
                    // The page number is advanced before the request; getOrderListFailed steps it
                    // back if this page fails.
                    pageNum++;
                    mPresenter.getOrderList(getOrderStatus(), getEvaluate(), "" + pageSize, "" + pageNum);
                }
            }
        });
        adapter.setOnOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void onOrder(int position) {
                // An order with an empty shop name counts as an invalid product and only shows an
                // error toast.
                if (!TextUtils.isEmpty(mRecordsBeanList.get(position).getShopName())){
                    Intent intent = new Intent(getContext(), OrderInfoActivity.class);
                    // The detail screen receives the address id as its ID extra and uses it to
                    // fetch the shipping address. Every value is turned into text with + "", so a
                    // null object field arrives as the text "null".
                    intent.putExtra(OrderInfoActivity.ID, mRecordsBeanList.get(position).getUserAddressId() + "");
                    intent.putExtra(OrderInfoActivity.ORDER_TIME, mRecordsBeanList.get(position).getCreateTime() + "");
                    intent.putExtra(OrderInfoActivity.ORDER_NUMBER, mRecordsBeanList.get(position).getTradeNo() + "");
                    intent.putExtra(OrderInfoActivity.TYPE, mRecordsBeanList.get(position).getParent() + "");
                    intent.putExtra(OrderInfoActivity.COVER, mRecordsBeanList.get(position).getShopChart() + "");
                    intent.putExtra(OrderInfoActivity.MONEY, mRecordsBeanList.get(position).getTotalFee() + "");
                    intent.putExtra(OrderInfoActivity.TITLE, mRecordsBeanList.get(position).getShopName() + "");
                    startActivity(intent);
                }else {
                    MyToast.errorBig("商品已失效");
                }

            }

            /**
             * 催发货
             * @param position
             */
            @Override
            public void onRemindDelivery(int position) {
                // Only shows a success tip for 2000 ms and makes no request. mContext is cast to
                // AppCompatActivity, so the host must be one.
                TipDialog.show(((AppCompatActivity) mContext), "提醒发货成功！", TipDialog.TYPE.SUCCESS).setTipTime(2000);

            }

            /**
             *查看物流
             * @param position
             */
            @Override
            public void onCheckLogistics(int position) {
                // Opens the placeholder screen titled with the logistics label; no order data is
                // passed.
                Intent intent = new Intent(getContext(), EmptyServerActivity.class);
                intent.putExtra(EmptyServerActivity.TITLE, "查看物流");
                startActivity(intent);
            }

            @Override
            public void onService(int position) {
                Intent intent = new Intent(getContext(), ApplyForAfterSaleActivity.class);
                // The after-sale screen gets the order id, while the detail screen gets the
                // address id.
                intent.putExtra("id", mRecordsBeanList.get(position).getId() + "");
                intent.putExtra("title", mRecordsBeanList.get(position).getShopName() + "");
                intent.putExtra("info", mRecordsBeanList.get(position).getParent() + "");
                intent.putExtra("img", mRecordsBeanList.get(position).getShopChart() + "");
                startActivity(intent);
            }

            /**
             * 确认收货
             * @param position
             */
            @Override
            public void onConfirm(int position) {
                // Sends the order id; the result arrives through updateOrderSuccess or
                // updateOrderFailed.
                mPresenter.updateOrder(mRecordsBeanList.get(position).getId() + "");
            }

            /**
             * 评价
             * @param position
             */
            @Override
            public void onComment(int position) {
                // Only orders whose evaluate field is 0 open the comment screen; for any other
                // value the click does nothing.
                if (mRecordsBeanList.get(position).getEvaluate() == 0) {
                    Intent intent = new Intent(getContext(), CommentGoodsAddActivity.class);
                    intent.setAction("CommentGoodsAddActivity");
                    intent.putExtra("commodityId", mRecordsBeanList.get(position).getCommodityId());
                    intent.putExtra("orders", mRecordsBeanList.get(position).getTradeNo() + "");
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Status filter sent with every list request. The tabs here return "", "1", "2" or "3", and
     * updateDataList matches event pages against this value.
     */
    protected abstract String getOrderStatus();

    /**
     * Evaluate value sent alongside the status; only the awaiting-review tab uses "0", and the
     * other tabs send "".
     */
    protected abstract String getEvaluate();

    @Override
    public void showOrderList(OrderList list) {
        // Both indicators are stopped because this one callback answers refresh, resume, event and
        // load-more requests alike.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        // Page 1 replaces the list and later pages append to it. For example, after one load-more
        // pageNum is 2 and that page's records are added after the first page's.
        if (pageNum==1 || adapter==null){
            mRecordsBeanList.clear();
        }
        for (OrderList.DataBean.RecordsBean bean : list.getData().getRecords()) {
            // Records with orderStatus 0 are dropped, so a page can add fewer rows than pageSize.
            if (bean.getOrderStatus() != 0) {
                mRecordsBeanList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
        // Load-more is marked finished only when the returned page is empty or the whole list is
        // empty. That state lasts until the next reset to page 1.
        if (adapter.getItemCount() <=0||list.getData().getRecords().size()<=0) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void getOrderListFailed(String message) {
        // The indicators are stopped, and a failed load-more's page is asked for again next time.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        if (pageNum > 1) pageNum--;
    }

    @Override
    public void updateOrderSuccess(String message) {
        MyToast.successBig(message);
        // Reuses the onResume reload path, which refetches page 1 after a confirmation.
        onResume();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDataList(UpdateMyOrderEvent event) {
        // Only the tab whose status string equals the event's page reloads. For example, an event
        // with page "2" refreshes only the awaiting-receipt tab, and the all-orders tab matches a
        // page of "".
        if (event.getPage().equals(getOrderStatus())) {
            if (isLogin()) {
                pageNum = 1;
                mRefreshLayout.resetNoMoreData();
                mPresenter.getOrderList(getOrderStatus(), getEvaluate(), "" + pageSize, "" + pageNum);
            }
        }

    }

    @Override
    public void updateOrderFailed(String message) {
        MyToast.errorBig(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in initView so the subscriber is removed only if it is
        // registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
