/*
 * Renders coupons through BaseQuickAdapter with item_coupon. One state value, fixed at
 * construction, decides for every row whether the coupon looks usable or expired.
 */
package com.galtario.zxxy.adapter.item;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CouponListAdapterBean;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<CouponListAdapterBean, BaseViewHolder> {

    /**
     * Only 1 counts as usable. Any other value, including this -1 default, gives every row the
     * expired background, label and colour.
     */
    private int state = -1;

    public CouponAdapter(int state, @Nullable List<CouponListAdapterBean> data) {
        super(R.layout.item_coupon, data);
        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponListAdapterBean item) {
        // The discount gets the 折 suffix, so 8 shows as "8折". The side label puts each character
        // on its own line, and its colour, like the background, follows state.
        helper.setText(R.id.tv_coupon_money, item.getDiscount() + "折")
                .setText(R.id.tv_coupon_date, item.getTimeLimit())
                .setBackgroundResource(R.id.ll_bg, state == 1 ? R.drawable.bg_coupon_usable : R.drawable.bg_coupon_used)
                .setText(R.id.tv_coupon_usable, state == 1 ? "立\n即\n使\n用" : "已\n失\n效")
                .setTextColor(R.id.tv_coupon_usable, state == 1 ? getContext().getResources().getColor(R.color.white) : getContext().getResources().getColor(R.color.alpha_65_black));
    }
}
