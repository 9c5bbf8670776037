/*
 * Fills the home course row layout from HomeBanner course entries with a plain RecyclerView
 * adapter. Each row shows the teacher, episode counts, title, a cover loaded with Glide, and a hot
 * tag hidden only when state is 0. A tap reports the row's position to the OnItemClickListener,
 * which has to be in place before rows are bound.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class HomeNewCourseAdapter extends RecyclerView.Adapter<HomeNewCourseAdapter.ViewHolder> {

    private List<HomeBanner.DataBean.CxCourseBean> objects;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public HomeNewCourseAdapter(List<HomeBanner.DataBean.CxCourseBean> objects) {
        this.objects = objects;
    }

    /**
     * Swaps only the list reference used by getItemCount and binding; nothing is notified here, so
     * the caller must refresh the adapter for new entries to appear.
     */
    public void setObjects(List<HomeBanner.DataBean.CxCourseBean> objects) {
        this.objects = objects;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context comes from the first parent seen and is kept for Glide loads during binding.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HomeNewCourseAdapter.ViewHolder holder, int position) {
        holder.tvCourseTeacher.setText("主讲：" + objects.get(position).getTeacherName());
        // Count and chapterNums are joined into one line; 6 and 2 produce 共6集 | 已更新2集.
        holder.tvState.setText("共" + objects.get(position).getCount() + "集 | 已更新" + objects.get(position).getChapterNums() + "集");
        holder.tvCourseTitle.setText(objects.get(position).getCourseName());
        Glide.with(context).load(objects.get(position).getCourseImg()).into(holder.ivCoursePicture);
        // The handler is set only if a listener exists when the row binds; rows bound earlier stay
        // without one until they are rebound.
        if (onItemClickListener != null) {
            holder.mLlItemHomeCourse.setOnClickListener(v -> {
                // The value passed is the position captured at bind time.
                onItemClickListener.onItemClickListener(position);
            });
        }
        // Setting visibility in both branches keeps a recycled holder from showing the earlier
        // entry's hot tag.
        if (objects.get(position).getState() == 0) {
            holder.tvHot.setVisibility(View.GONE);
        } else {
            holder.tvHot.setVisibility(View.VISIBLE);
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView ivCoursePicture;
        TextView tvCourseTitle;
        TextView tvCourseVip;
        TextView tvCourseTeacher;
        TextView tvState;
        TextView tvHot;
        TextView tvFlag;
        RelativeLayout mLlItemHomeCourse;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCoursePicture = itemView.findViewById(R.id.iv_course_picture);
            tvCourseTitle = itemView.findViewById(R.id.tv_course_title);
            tvCourseVip = itemView.findViewById(R.id.tv_course_vip);
            tvCourseTeacher = itemView.findViewById(R.id.tv_course_teacher);
            tvState = itemView.findViewById(R.id.tv_state);
            tvHot = itemView.findViewById(R.id.tv_hot);
            tvFlag = itemView.findViewById(R.id.tv_flag);
            mLlItemHomeCourse = itemView.findViewById(R.id.ll_item_home_course);
        }
    }

}
