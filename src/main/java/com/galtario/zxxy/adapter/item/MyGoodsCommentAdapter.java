/*
 * Shows a user's goods comments as rows. Each row gets the commenter's name and avatar, the
 * comment text, the shop name and image, and the entry's parent value in the size field. The
 * shared comment layout's time and teacher fields are removed for this list.
 */
package com.galtario.zxxy.adapter.item;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.MyGoodsCommentListBean;
import com.galtario.zxxy.view.RoundImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyGoodsCommentAdapter extends BaseQuickAdapter<MyGoodsCommentListBean.DataBean.RecordsBean, BaseViewHolder> {

    public MyGoodsCommentAdapter(@Nullable List<MyGoodsCommentListBean.DataBean.RecordsBean> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoodsCommentListBean.DataBean.RecordsBean item) {
        // setGone(true) sets the time and teacher views to GONE, so the row collapses around them.
        // Each setter returns the holder, which is why the calls can be chained.
        helper.setText(R.id.tv_name, item.getNickname())
                .setGone(R.id.tv_time,true)
                .setText(R.id.tv_content, item.getEvaluateContent())
                .setText(R.id.tv_goods_name, item.getShopname())
                .setGone(R.id.tv_teacher,true)
                .setText(R.id.tv_size, item.getParent());
        // The avatar goes into a CircleImageView, so the round crop comes from the view itself.
        Glide.with(getContext())
                .load(item.getHeadImg())
                .into((CircleImageView) helper.getView(R.id.iv_header_image));

        // The shop chart image is loaded separately into the rounded goods image view.
        Glide.with(getContext())
                .load(item.getShopchart())
                .into((RoundImageView) helper.getView(R.id.iv_goods_img));
    }
}
