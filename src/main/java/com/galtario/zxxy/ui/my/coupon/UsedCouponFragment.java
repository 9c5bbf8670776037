/*
 * Shows a coupon list in a vertical RecyclerView with pull-to-refresh and load-more both turned
 * off, so the list is filled once per load. initData asks the presenter for the coupon list, and
 * the presenter answers through handleCouponList. That method copies each entry of the ysy list
 * into a CouponListAdapterBean and hands the result, with the fixed state value, to a fresh
 * CouponAdapter.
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
import com.galtario.zxxy.mvp.iview.UsedCouponView;
import com.galtario.zxxy.mvp.presenter.UsedCouponPresenter;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponFragment extends BaseFragment<UsedCouponPresenter> implements UsedCouponView {

    /**
     * Intent extra key read from the hosting activity's intent; the flag defaults to false when
     * the extra is absent.
     */
    public static final String IS_CALL_BACK_MODE = "is_call_back_mode";
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private boolean isCallBackMode = false;
    private CouponAdapter mAdapter;
    /**
     * Passed unchanged to CouponAdapter on each load; nothing in this class changes it.
     */
    private int state = 2;

    @Override
    protected UsedCouponPresenter createPresenter() {
        return new UsedCouponPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView() {
        mRecyclerView =  view.findViewById(R.id.recycler_view);
        mRefreshLayout =  view.findViewById(R.id.refresh_view);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void initData() {
        // Reads from the activity's intent rather than from fragment arguments, so getActivity()
        // must be non-null at this point.
        isCallBackMode = getActivity().getIntent().getBooleanExtra(IS_CALL_BACK_MODE, false);
        mPresenter.getCouponList();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void handleCouponList(CouponListBean.DataBean data) {
        List<CouponListAdapterBean> list = new ArrayList<>();
        // An empty ysy list yields an empty adapter, while a null list would throw here.
        for (int i = 0; i < data.getYsy().size(); i++) {
            CouponListAdapterBean bean = new CouponListAdapterBean();
            bean.setCouponId(data.getYsy().get(i).getCouponId());
            bean.setCreateTime(data.getYsy().get(i).getCreateTime());
            bean.setDiscount(data.getYsy().get(i).getDiscount());
            bean.setId(data.getYsy().get(i).getId());
            bean.setState(data.getYsy().get(i).getState());
            bean.setTimeLimit(data.getYsy().get(i).getTimeLimit());
            bean.setUserId(data.getYsy().get(i).getUserId());
            list.add(bean);
        }

        // A new adapter replaces any earlier one on each call rather than appending to it.
        mAdapter = new CouponAdapter(state, list);
        mRecyclerView.setAdapter(mAdapter);

    }
}
