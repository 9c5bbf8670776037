/*
 * Binds message records into item_message rows: course name, text content and update time as text,
 * and the course image loaded by Glide into the head icon view.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.TypeMessageBean;

import java.util.List;

public class TypeMessageAdapter extends BaseQuickAdapter<TypeMessageBean.DataBean.RecordsBean, BaseViewHolder> {

    public TypeMessageAdapter(List<TypeMessageBean.DataBean.RecordsBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeMessageBean.DataBean.RecordsBean item) {
        // The update time is shown exactly as the record returns it, with no formatting here.
        helper.setText(R.id.tv_name, item.getCourseName())
                .setText(R.id.tv_content,item.getTextContent())
                .setText(R.id.tv_time,item.getUpdateTime());
        Glide.with(getContext()).load(item.getCourseImg()).into((ImageView) helper.getView(R.id.iv_head_icon));
    }
}
