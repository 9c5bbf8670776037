/*
 * Binds each answer record of a question to one item_play_ask_note row. The nickname, content and
 * creation time go into text views, and Glide loads the avatar URL into the head icon.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.AskDetails;

import java.util.List;

/**
 * Answers of one question, shown in the item_play_ask_note layout.
 */
public class AskDetailsAdapter extends BaseQuickAdapter<AskDetails.DataBean.RecordsBean, BaseViewHolder> {
    public AskDetailsAdapter(List<AskDetails.DataBean.RecordsBean> data) {
        super(R.layout.item_play_ask_note, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AskDetails.DataBean.RecordsBean item) {
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCreateTime());
        // The view lookup is cast to ImageView, so iv_head_icon in item_play_ask_note must be one.
        // createTime above is shown exactly as the server sent it.
        Glide.with(getContext()).load(item.getHeadImg()).into((ImageView) helper.getView(R.id.iv_head_icon));
    }
}
