/*
 * Binds goods records to grid tiles with a name, a cover image loaded from the chart URL, and a
 * price. A type 0 record shows falsePrice alone. Any other type shows falseDiscount as the price
 * and falsePrice in a second, struck-through view. Prices are printed as plain string
 * concatenation, with no rounding or number formatting.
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

public class ClassifyGoodsAdapter extends BaseQuickAdapter<ClassifyDataList.DataBean.OrdinaryCommodityBean.RecordsBean, BaseViewHolder> {
    public ClassifyGoodsAdapter(List<ClassifyDataList.DataBean.OrdinaryCommodityBean.RecordsBean> data) {
        super(R.layout.item_classify_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyDataList.DataBean.OrdinaryCommodityBean.RecordsBean dataBean) {
        // The old-price text is filled even for type 0 but shown only for other types. The money
        // view picks falseDiscount when the type is non-zero and falsePrice when it is 0.
        baseViewHolder.setText(R.id.tv_name, dataBean.getName())
                .setText(R.id.tv_money, "￥" + (dataBean.getType() != 0 ? dataBean.getFalseDiscount() : dataBean.getFalsePrice()) + "")
                .setText(R.id.tv_old_money, "￥" + dataBean.getFalsePrice())
                .setVisible(R.id.tv_old_money, dataBean.getType() == 0 ? false : true);

        ((TextView) baseViewHolder.getView(R.id.tv_old_money)).setPaintFlags(((TextView) baseViewHolder.getView(R.id.tv_old_money)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//加删除线

        Glide.with(getContext())
                .load(dataBean.getChart())
                .into((ImageView) baseViewHolder.getView(R.id.iv_cover));
    }
}
