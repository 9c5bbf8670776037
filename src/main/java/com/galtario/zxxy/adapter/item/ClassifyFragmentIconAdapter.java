/*
 * Renders child categories as icon tiles whose style depends on the type fixed at construction.
 * Type 0 gets a bold title over the course background image; any other type gets a regular title
 * over the goods background.
 */
package com.galtario.zxxy.adapter.item;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.AllClassifyDataList;

import java.util.List;

public class ClassifyFragmentIconAdapter extends BaseQuickAdapter<AllClassifyDataList.DataBean.ChildrenBean, BaseViewHolder> {
    /**
     * Set once in the constructor. The value 0 selects the bold title and the course background;
     * any other value selects the plain style.
     */
    private int type;

    public ClassifyFragmentIconAdapter(int type, List<AllClassifyDataList.DataBean.ChildrenBean> data) {
        super(R.layout.item_classify_fragment_icon, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AllClassifyDataList.DataBean.ChildrenBean dataBean) {
        baseViewHolder.setText(R.id.tv_title, dataBean.getTypeName());

        // Both branches set a typeface, so the title style always follows the type rather than the
        // layout's default.
        if (type == 0) {
            ((TextView) baseViewHolder.getView(R.id.tv_title)).setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            ((TextView) baseViewHolder.getView(R.id.tv_title)).setTypeface(Typeface.DEFAULT);
        }

        // The background is a bundled resource, loaded through Glide and picked by the same type
        // check.
        Glide.with(getContext())
                .load(type == 0 ? R.mipmap.img_classify_course_icon_bg : R.mipmap.img_classify_goods_icon_bg)
                .into((ImageView) baseViewHolder.getView(R.id.iv_bg));
    }
}
