/*
 * Fills one item_home_hot_course row per hot course of the home reply. The course name goes into
 * tv_course_name, and Glide fetches the cover image into iv_course_img.
 */
package com.galtario.zxxy.adapter.item;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.HomeBanner;

import java.util.List;

/**
 * Today's hot courses on the home page: cover and name, no click.
 */
public class HomeHotCourseAdapter extends BaseQuickAdapter<HomeBanner.DataBean.TodayHotCourseBean, BaseViewHolder> {
    public HomeHotCourseAdapter(List<HomeBanner.DataBean.TodayHotCourseBean> data) {
        super(R.layout.item_home_hot_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBanner.DataBean.TodayHotCourseBean item) {
        helper.setText(R.id.tv_course_name, item.getCourseName());
        // The cast requires iv_course_img to be an ImageView in item_home_hot_course.
        Glide.with(getContext()).load(item.getCourseImg()).into((ImageView) helper.getView(R.id.iv_course_img));
    }
}
