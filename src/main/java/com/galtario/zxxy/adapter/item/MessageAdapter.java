/*
 * Binds interactive message records to the message row layout through BaseQuickAdapter: the
 * sender's nickname, content and creation time, plus a head image loaded with Glide.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.InteractiveMessageBean;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<InteractiveMessageBean.DataBean.RecordsBean, BaseViewHolder> {

    public MessageAdapter(List<InteractiveMessageBean.DataBean.RecordsBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InteractiveMessageBean.DataBean.RecordsBean item) {
        holder.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCreateTime());
        // The cast requires iv_head_icon to be an ImageView in the layout.
        Glide.with(getContext()).load(item.getHeadImg()).into((ImageView) holder.getView(R.id.iv_head_icon));
    }
}
