/*
 * Renders the new-course entries of the home data as cards. Each card shows the teacher, an
 * episode count line, the title and a cover image. The state value toggles a hot tag, and the
 * isFree value picks a flag label or hides the flag.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.HomeBanner;

import java.util.List;

public class NewCourseAdapter extends BaseQuickAdapter<HomeBanner.DataBean.CxCourseBean,BaseViewHolder> {
    public NewCourseAdapter(@Nullable List<HomeBanner.DataBean.CxCourseBean> data) {
        super(R.layout.item_home_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBanner.DataBean.CxCourseBean item) {

        // The state line joins total and updated counts. For example, count 12 and chapterNums 8
        // give "共12集 | 已更新8集".
        helper.setText(R.id.tv_course_teacher, "主讲："+item.getTeacherName())
                .setText(R.id.tv_state, "共" + item.getCount() + "集 | 已更新" + item.getChapterNums() + "集")
                .setText(R.id.tv_course_title, item.getCourseName());
        Glide.with(getContext())
                .load(item.getCourseImg())
                .into((ImageView) helper.getView(R.id.iv_course_picture));
        // State 0 removes the hot tag, and any other value shows it. Both branches set it so
        // recycled rows carry no stale visibility.
        if (item.getState()==0){
            helper.setGone(R.id.tv_hot,true);
        }else {
            helper.setGone(R.id.tv_hot,false);
        }
        // The flag is made visible before the switch, so that only an unmatched isFree value hides
        // it.
        helper.setGone(R.id.tv_flag,false);
        switch (item.getIsFree()){
            case 0:
                helper.setText(R.id.tv_flag, "免费");
                break;
            case 1:
                helper.setText(R.id.tv_flag, "VIP");
                break;
            case 2:
                helper.setText(R.id.tv_flag, "试看");
                break;
            // Any isFree other than 0, 1 or 2 removes the flag entirely.
            default:
                helper.setGone(R.id.tv_flag,true);
                break;
        }
    }
}
