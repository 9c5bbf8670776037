/*
 * Binds the user's comment records to the comment row layout. Each row shows the commenter's
 * nickname, formatted time and content, the commented course's name, teacher and chapter count,
 * and two images loaded with Glide.
 */
package com.galtario.zxxy.adapter.item;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.MyCommentListBean;
import com.galtario.zxxy.view.RoundImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentListBean.DataBean.RecordsBean, BaseViewHolder> {

    public MyCommentAdapter(List<MyCommentListBean.DataBean.RecordsBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyCommentListBean.DataBean.RecordsBean item) {
        // The chapter count is wrapped as 共, the number, then 章, so 5 gives 共5章.
        holder.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_time, item.getTimeFormat())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_goods_name, item.getCourseName())
                .setText(R.id.tv_teacher, item.getTeacherName())
                .setText(R.id.tv_size, "共" + item.getChapterNum() + "章");
        // The casts require iv_header_image to be a CircleImageView and iv_goods_img to be a
        // RoundImageView in the layout.
        Glide.with(getContext()).load(item.getHeadImg()).into((CircleImageView) holder.getView(R.id.iv_header_image));
        Glide.with(getContext()).load(item.getCourseImg()).into((RoundImageView) holder.getView(R.id.iv_goods_img));
    }
}
