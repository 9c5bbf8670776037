/*
 * Binds order records into feedback rows showing order time, status, shop name, package category,
 * paid amount and cover image.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.OrderList;

import java.util.List;

public class OrderFeedbackAdapter extends BaseQuickAdapter<OrderList.DataBean.RecordsBean, BaseViewHolder> {
    public OrderFeedbackAdapter(@Nullable List<OrderList.DataBean.RecordsBean> data) {
        super(R.layout.item_feedback_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderList.DataBean.RecordsBean item) {
        helper.setText(R.id.create_order_time, "下单时间：" + item.getCreateTime())
                .setText(R.id.tv_state, "订单状态：" + (item.getOrderStatus() == 3 ? "已完成" : "其他"))
                .setText(R.id.tv_title, item.getShopName())
                .setText(R.id.tv_info, "套餐分类："+item.getParent())
                .setText(R.id.tv_money,String.format(getContext().getResources().getString(R.string.f_2_actual_price),item.getTotalFee()));
        Glide.with(getContext())
                .load(item.getShopChart())
                .into((ImageView) helper.getView(R.id.iv_cover));
    }
}
