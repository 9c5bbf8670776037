/*
 * Shows the coupons that can still be used, and handles a tap in one of two ways. initData reads
 * the call-back flag from the host activity's intent and requests the coupon list.
 * handleCouponList copies each getDsy() entry into a CouponListAdapterBean, shows them with
 * CouponAdapter in state 1, and attaches a click listener. With the flag off, a tap opens
 * VIPCenterActivity with the coupon id and discount. With the flag on, the same extras go back as
 * an OK result and the host activity finishes.
 */
package com.galtario.zxxy.ui.my.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CouponAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CouponListAdapterBean;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.iview.UsableCouponView;
import com.galtario.zxxy.mvp.presenter.UsableCouponPresenter;
import com.galtario.zxxy.ui.my.vip.VIPCenterActivity;

import java.util.ArrayList;
import java.util.List;

public class UsableCouponFragment extends BaseFragment<UsableCouponPresenter> implements UsableCouponView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CouponAdapter mAdapter;
    private boolean isCallBackMode = false;
    public static final String IS_CALL_BACK_MODE = "is_call_back_mode";
    /**
     * Display state given to CouponAdapter for this tab; the expired tab uses 3.
     */
    private int state = 1;

    @Override
    protected UsableCouponPresenter createPresenter() {
        return new UsableCouponPresenter(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        // Paging and pull-to-refresh are off; the list comes from one request.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // Read once here; the click listener checks it on every tap.
        isCallBackMode = getActivity().getIntent().getBooleanExtra(IS_CALL_BACK_MODE, false);
        mPresenter.getCouponList();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void handleCouponList(CouponListBean.DataBean bean) {
        // Each getDsy() entry is copied into its own adapter bean. No entries means an empty list
        // with no clickable rows.
        List<CouponListAdapterBean> list = new ArrayList<>();
        for (int i = 0; i < bean.getDsy().size(); i++) {
            CouponListAdapterBean couponListAdapterBean = new CouponListAdapterBean();
            couponListAdapterBean.setCouponId(bean.getDsy().get(i).getCouponId());
            couponListAdapterBean.setCreateTime(bean.getDsy().get(i).getCreateTime());
            couponListAdapterBean.setDiscount(bean.getDsy().get(i).getDiscount());
            couponListAdapterBean.setId(bean.getDsy().get(i).getId());
            couponListAdapterBean.setState(bean.getDsy().get(i).getState());
            couponListAdapterBean.setTimeLimit(bean.getDsy().get(i).getTimeLimit());
            couponListAdapterBean.setUserId(bean.getDsy().get(i).getUserId());
            list.add(couponListAdapterBean);
        }
        mAdapter = new CouponAdapter(state, list);
        mRecyclerView.setAdapter(mAdapter);
        // The listener is attached to each new adapter, so a repeated reply keeps rows clickable.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                //跳转VIP中心购买界面
                if (!isCallBackMode) {
                    Intent intent = new Intent(getContext(), VIPCenterActivity.class);
                    // The id is sent as a string through "" concatenation; the discount goes in as
                    // its own type under "fracture".
                    intent.putExtra("coupon_id", mAdapter.getData().get(position).getId() + "");
                    intent.putExtra("fracture", mAdapter.getData().get(position).getDiscount());
                    startActivity(intent);
                } else {
                    //回传数据模式
                    Intent intent = new Intent(getContext(), VIPCenterActivity.class);
                    intent.putExtra("coupon_id", mAdapter.getData().get(position).getId() + "");
                    intent.putExtra("fracture", mAdapter.getData().get(position).getDiscount());
                    // The result goes to whichever activity started the host activity for a
                    // result, and finishing closes the whole coupon screen.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }
}
