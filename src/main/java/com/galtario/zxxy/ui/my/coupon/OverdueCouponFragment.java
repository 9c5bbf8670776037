/*
 * Shows the expired coupons in a single, non-paged list. initData reads the call-back flag from
 * the host activity's intent and asks the presenter for the coupon list. The presenter replies
 * through handleCouponList, which copies each entry of getYgq() into a CouponListAdapterBean and
 * shows the copies with CouponAdapter using state 3. Refresh and load-more are both turned off, so
 * the list is requested only from initData.
 */
package com.galtario.zxxy.ui.my.coupon;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.CouponAdapter;
import com.galtario.zxxy.base.BaseFragment;
import com.galtario.zxxy.mvp.entity.CouponListAdapterBean;
import com.galtario.zxxy.mvp.entity.CouponListBean;
import com.galtario.zxxy.mvp.iview.OverdueCouponView;
import com.galtario.zxxy.mvp.presenter.OverdueCouponPresenter;

import java.util.ArrayList;
import java.util.List;

public class OverdueCouponFragment extends BaseFragment<OverdueCouponPresenter> implements OverdueCouponView {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private CouponAdapter mAdapter;
    private boolean isCallBackMode = false;
    public static final String IS_CALL_BACK_MODE = "is_call_back_mode";
    /**
     * Passed to CouponAdapter as the display state for this tab; the usable tab passes 1.
     */
    private int state = 3;

    @Override
    protected OverdueCouponPresenter createPresenter() {
        return new OverdueCouponPresenter(this);
    }

    @Override
    protected void initView() {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_view);
        // Both gestures are disabled because the list is fetched once, with no paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // Reads from the hosting activity's intent, so the fragment must be attached when initData
        // runs.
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
        // Each entry is copied field by field into an adapter bean. An empty getYgq() list gives
        // an empty adapter.
        List<CouponListAdapterBean> list = new ArrayList<>();
        for (int i = 0; i < bean.getYgq().size(); i++) {
            CouponListAdapterBean couponListAdapterBean = new CouponListAdapterBean();
            couponListAdapterBean.setCouponId(bean.getYgq().get(i).getCouponId());
            couponListAdapterBean.setCreateTime(bean.getYgq().get(i).getCreateTime());
            couponListAdapterBean.setDiscount(bean.getYgq().get(i).getDiscount());
            couponListAdapterBean.setId(bean.getYgq().get(i).getId());
            couponListAdapterBean.setState(bean.getYgq().get(i).getState());
            couponListAdapterBean.setTimeLimit(bean.getYgq().get(i).getTimeLimit());
            couponListAdapterBean.setUserId(bean.getYgq().get(i).getUserId());
            list.add(couponListAdapterBean);
        }
        // Every reply builds a new adapter, replacing whatever list was shown before.
        mAdapter = new CouponAdapter(state, list);
        mRecyclerView.setAdapter(mAdapter);
    }
}
