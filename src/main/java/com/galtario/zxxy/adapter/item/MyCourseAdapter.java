/*
 * Binds each of the user's course entries to a list row by showing its course name and loading its
 * cover image into the rounded picture view. The rows carry no study text or progress in this
 * binding.
 */
package com.galtario.zxxy.adapter.item;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.MyCourseDataList;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

/**
 *  文件描述：我的课程
 */
public class MyCourseAdapter extends BaseQuickAdapter<MyCourseDataList.DataBean, BaseViewHolder> {

    public MyCourseAdapter(@Nullable List<MyCourseDataList.DataBean> data) {
        super(R.layout.item_my_course, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, MyCourseDataList.DataBean item) {

        // Blanks the study-topic and progress texts on every bind. It also hides the progress bar,
        // which keeps its space because setVisible(false) makes it invisible rather than gone.
        helper.setText(R.id.tv_title, item.getCourseName())
                .setText(R.id.tv_learn_what, "")
                .setText(R.id.tv_progress, "")
                .setVisible(R.id.pb_course,false);
        // Glide ties the request to the adapter's context and loads the image URL into the row's
        // RoundImageView.
        Glide.with(getContext())
                .load(item.getCourseImg())
                .into((RoundImageView) helper.getView(R.id.iv_picture));
    }

}
