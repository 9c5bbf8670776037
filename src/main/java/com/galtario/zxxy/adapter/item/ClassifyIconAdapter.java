/*
 * Shows icon entries as tiles in the item_icon layout, one per item in the given list. Each tile
 * has the entry's title and an image loaded with Glide from its img value into the icon view.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.bean.ClassifyIconBean;

import java.util.List;

public class ClassifyIconAdapter extends BaseQuickAdapter<ClassifyIconBean, BaseViewHolder> {
    public ClassifyIconAdapter(List<ClassifyIconBean> data) {
        super(R.layout.item_icon, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClassifyIconBean iconBean) {
        baseViewHolder.setText(R.id.tv_title, iconBean.getTitle());
        Glide.with(getContext()).load(iconBean.getImg()).into((ImageView) baseViewHolder.getView(R.id.iv_icon));
    }
}
