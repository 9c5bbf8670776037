/*
 * Binds the FiveBean goods list into item_special_event_goods rows, the layout also used by the
 * center and bottom special-event adapters. Each row gets the name and picture, the falseDiscount
 * value as the current price and the falsePrice value as a struck-through old price.
 */
package com.galtario.zxxy.adapter.item;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.SpecialEventDataList;

import java.util.List;

public class SpecialEventTopAdapter extends BaseQuickAdapter<SpecialEventDataList.DataBean.FiveBean, BaseViewHolder> {

    public SpecialEventTopAdapter(List<SpecialEventDataList.DataBean.FiveBean> data) {
        super(R.layout.item_special_event_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecialEventDataList.DataBean.FiveBean item) {
        // Each price goes through the f_2 string resource as its format, with a ￥ prefix added
        // before the formatted value.
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_money, "￥" + String.format(getContext().getResources().getString(R.string.f_2), item.getFalseDiscount()))
                .setText(R.id.tv_old_money, "￥" + String.format(getContext().getResources().getString(R.string.f_2), item.getFalsePrice()));
        // OR-ing the strike-through flag into the old-price view's paint flags on each bind keeps
        // its other flags and leaves recycled rows struck through.
        Glide.with(getContext()).load(item.getChart()).into((ImageView) helper.getView(R.id.iv_iamge));
        ((TextView) helper.getView(R.id.tv_old_money)).setPaintFlags(((TextView) helper.getView(R.id.tv_old_money)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }
}
