/*
 * Binds course records into the home course row layout through BaseQuickAdapter's convert:
 * teacher, episode counts, title, cover image, a hot tag and a price-type tag.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.GoodCourseDataList;

import java.util.List;

public class GoodCourseAdapter extends BaseQuickAdapter<GoodCourseDataList.DataBean.RecordsBean, BaseViewHolder> {

    public GoodCourseAdapter(List<GoodCourseDataList.DataBean.RecordsBean> data) {
        super(R.layout.item_home_course, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodCourseDataList.DataBean.RecordsBean item) {
        // The state line joins count and chapterNums; 10 and 4 give 共10集 | 已更新4集.
        holder.setText(R.id.tv_course_teacher, "主讲：" + item.getTeacherName())
                .setText(R.id.tv_state, "共" + item.getCount() + "集 | 已更新" + item.getChapterNums() + "集")
                .setText(R.id.tv_course_title, item.getCourseName());
        Glide.with(getContext()).load(item.getCourseImg()).into((ImageView) holder.getView(R.id.iv_course_picture));
        // Only state 0 hides the hot tag; any other value shows it.
        if (item.getState() == 0) {
            holder.setGone(R.id.tv_hot, true);
        } else {
            holder.setGone(R.id.tv_hot, false);
        }
        // The flag is made visible first, so a holder hidden by an earlier default case shows
        // again when isFree is 0, 1 or 2; any other value hides it.
        holder.setGone(R.id.tv_flag, false);
        switch (item.getIsFree()) {
            case 0:
                holder.setText(R.id.tv_flag, "免费");
                break;
            case 1:
                holder.setText(R.id.tv_flag, "VIP");
                break;
            case 2:
                holder.setText(R.id.tv_flag, "试看");
                break;
            default:
                holder.setGone(R.id.tv_flag, true);
                break;
        }
    }
}
