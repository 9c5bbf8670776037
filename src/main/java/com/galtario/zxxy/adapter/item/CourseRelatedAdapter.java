/*
 * Lists the courses related to a course detail, each row with a cover image and a name, and
 * reports a tap on a row to an optional OnItemClickListener as its position. The data is the
 * RelationCoursesBean list passed to the constructor, read directly on count and bind. Glide uses
 * the context taken from the first parent that creates a holder.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CourseDetail;

import java.util.List;

public class CourseRelatedAdapter extends RecyclerView.Adapter<CourseRelatedAdapter.ViewHolder> {

    /**
     * Set from the first parent in onCreateViewHolder and used only for inflation and Glide loads.
     */
    private Context context;

    private List<CourseDetail.DataBean.RelationCoursesBean> objects;

    private OnItemClickListener onItemClickListener;

    /**
     * The listener is read when a click fires, so it can be set or replaced after binding. With
     * null, taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public CourseRelatedAdapter(List<CourseDetail.DataBean.RelationCoursesBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_related, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CourseDetail.DataBean.RelationCoursesBean bean = objects.get(position);
        holder.mTvTitle.setText(bean.getCourseName());
        Glide.with(context).load(bean.getCourseImg()).into(holder.mIvPicture);
        // The row root is the click target, and the listener gets the position captured at bind
        // time.
        holder.mLlCourse.setOnClickListener(view -> {
            if (onItemClickListener!=null) onItemClickListener.onItemClickListener(position);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlCourse;
        private ImageView mIvPicture;
        private TextView mTvTitle;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of item_course_related to be a LinearLayout.
            mLlCourse = (LinearLayout) itemView;
            mIvPicture = itemView.findViewById(R.id.iv_picture);
            mTvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
