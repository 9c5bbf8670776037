/*
 * Fills each item_after_sales row for a refund order record with the shop name, category, refund
 * amount, picture, a status label and a left button whose text, style and visibility depend on the
 * order. Rows with orderStatus 4 get a red price and a red-outlined button, then take their status
 * label and button from the endExamine code "0" to "5". Every other status shows a fixed refunded
 * label with a gray delete-record button. Both buttons are registered as child click views, so
 * taps on them reach the adapter's child click listener.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.OrderList;

import java.util.List;

public class RefundAdapter extends BaseQuickAdapter<OrderList.DataBean.RecordsBean, BaseViewHolder> {

    public RefundAdapter(List<OrderList.DataBean.RecordsBean> data) {
        super(R.layout.item_after_sales, data);
        addChildClickViewIds(R.id.btn_left);
        addChildClickViewIds(R.id.btn_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderList.DataBean.RecordsBean item) {
        // setGone with true hides the view, so the refund-result line is hidden exactly when
        // orderStatus is 4 and shown for every other status.
        helper.setText(R.id.tv_title, item.getShopName())
                .setText(R.id.tv_type, "套餐分类：" + item.getParent())
                .setText(R.id.tv_price, "退款：￥" + item.getTotalFee())
                .setTextColor(R.id.tv_price, item.getOrderStatus() == 4 ? getContext().getResources().getColor(R.color.login_tv_red) :getContext().getResources().getColor(R.color.black))
                .setGone(R.id.tv_refund_result, item.getOrderStatus() == 4)
                .setText(R.id.tv_refund_result, "退款成功   退款成功￥" + item.getTotalFee())
                .setText(R.id.btn_left, item.getOrderStatus() == 4 ? "撤销申请" : "删除记录")
                .setBackgroundResource(R.id.btn_left, item.getOrderStatus() == 4 ? R.drawable.shape_red_stroke_2 : R.drawable.shape_gray_stroke_2)
                .setTextColor(R.id.btn_left, item.getOrderStatus() == 4 ? getContext().getResources().getColor(R.color.login_tv_red) : getContext().getResources().getColor(R.color.alpha_50_black));

        Glide.with(getContext()).load(item.getShopChart()).into((ImageView) helper.getView(R.id.iv_picture));
        // With status 4, endExamine decides the label: "4" hides btn_left, the other codes keep it
        // shown, and some also replace the revoke text set above. A code outside "0" to "5" leaves
        // tv_state and btn_left visibility as the recycled view last had them.
        if (item.getOrderStatus() == 4){
            if ("0".equals(item.getEndExamine())) {
                helper.setText(R.id.tv_state, "初审中")
                        .setGone(R.id.btn_left, false);
            }else if ("1".equals(item.getEndExamine())){
                helper.setText(R.id.tv_state, "初审成功")
                        .setText(R.id.btn_left,"填写退款审核")
                        .setGone(R.id.btn_left,false);
            }else if ("2".equals(item.getEndExamine())){
                helper.setText(R.id.tv_state, "初审失败")
                        .setText(R.id.btn_left,"重新申请")
                        .setGone(R.id.btn_left,false);
            }else if ("3".equals(item.getEndExamine())){
                helper.setText(R.id.tv_state, "退款审核中")
                        .setGone(R.id.btn_left, false);
            }else if ("4".equals(item.getEndExamine())){
                helper.setText(R.id.tv_state, "已退款")
                        .setGone(R.id.btn_left,true);
            }else if ("5".equals(item.getEndExamine())){
                helper.setText(R.id.tv_state, "退款失败")
                        .setText(R.id.btn_left,"重新申请")
                        .setGone(R.id.btn_left,false);
            }

        }else {
            helper.setText(R.id.tv_state, "已退款")
                    .setGone(R.id.btn_left, false);
        }
    }
}
