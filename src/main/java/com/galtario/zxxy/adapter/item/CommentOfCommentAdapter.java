/*
 * Binds reply records to rows of the item_play_ask_note layout. Each row shows the nickname, the
 * reply text, the creation time as the record returns it, and the avatar loaded with Glide from
 * the head image value.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CommentOfCommentDataList;

import java.util.List;

public class CommentOfCommentAdapter extends BaseQuickAdapter<CommentOfCommentDataList.DataBean.RecordsBean, BaseViewHolder> {
    public CommentOfCommentAdapter(List<CommentOfCommentDataList.DataBean.RecordsBean> data) {
        super(R.layout.item_play_ask_note, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommentOfCommentDataList.DataBean.RecordsBean recordsBean) {
        baseViewHolder.setText(R.id.tv_name, recordsBean.getNickname())
                .setText(R.id.tv_content, recordsBean.getEvaluateContent())
                .setText(R.id.tv_time, recordsBean.getCreateTime());
        Glide.with(getContext()).load(recordsBean.getHeadImg()).into((ImageView) baseViewHolder.getView(R.id.iv_head_icon));
    }
}
