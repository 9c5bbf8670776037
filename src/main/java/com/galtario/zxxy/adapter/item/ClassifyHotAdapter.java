/*
 * Binds discounted hot items to tiles with a title, an image from the chart URL, and a price. A
 * type 0 item shows falsePrice alone. Any other type shows falseDiscount with falsePrice struck
 * through beside it. Values are joined to the currency sign by plain concatenation, without
 * formatting.
 */
package com.galtario.zxxy.adapter.item;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.ClassifyDataList;

import java.util.List;

public class ClassifyHotAdapter extends BaseQuickAdapter<ClassifyDataList.DataBean.DiscountCommodityBean, BaseViewHolder> {
    public ClassifyHotAdapter(List<ClassifyDataList.DataBean.DiscountCommodityBean> data) {
        super(R.layout.item_classify_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyDataList.DataBean.DiscountCommodityBean dataBean) {
        // The old-price view is always filled but visible only when the type is non-zero, matching
        // the choice of falseDiscount for the main price.
        baseViewHolder.setText(R.id.tv_title, dataBean.getName())
                .setText(R.id.tv_money, "￥" + (dataBean.getType() != 0 ? dataBean.getFalseDiscount() : dataBean.getFalsePrice()) + "")
                .setText(R.id.tv_old_money, "￥" + dataBean.getFalsePrice())
                .setVisible(R.id.tv_old_money, dataBean.getType() == 0 ? false : true);

        ((TextView) baseViewHolder.getView(R.id.tv_old_money)).setPaintFlags(((TextView) baseViewHolder.getView(R.id.tv_old_money)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加删除线

        Glide.with(getContext())
                .load(dataBean.getChart())
                .into((ImageView) baseViewHolder.getView(R.id.iv_image));
    }
}
