/*
 * Lists courses from the course browsing history using the collected-course row layout, showing
 * cover, name, introduction and teacher, and opens PlayActivity for a course when its row is
 * tapped. The adapter handles navigation itself instead of through a listener: the click builds an
 * Intent with PlayActivity's own ACTION and ID constants and starts it on the context taken from
 * the first parent.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CourseSkimHistoryDataList;
import com.galtario.zxxy.ui.play.PlayActivity;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class CourseSkimHistoryAdapter extends RecyclerView.Adapter<CourseSkimHistoryAdapter.ViewHolder> {

    private Context context;

    private List<CourseSkimHistoryDataList.DataBean> objects;

    public CourseSkimHistoryAdapter(List<CourseSkimHistoryDataList.DataBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // Reuses item_collect_course, so every id looked up in the ViewHolder comes from that
        // layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CourseSkimHistoryDataList.DataBean bean = objects.get(position);
        holder.mTvTitle.setText(bean.getCourseName());
        holder.mTvType.setText(bean.getIntroduction());
        // getTeacher must not be null for any record, or binding throws NullPointerException. The
        // name is prefixed with the 主讲教师 label, so a teacher named X shows as 主讲教师：X.
        holder.mTvTeacher.setText("主讲教师："+ bean.getTeacher().getTeacherName());
        Glide.with(context).load(bean.getCourseImg()).into(holder.mIvPicture);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayActivity.class);
            intent.setAction(PlayActivity.ACTION);
            // The course id is read from the list at click time with the position captured at bind
            // time, and it travels under PlayActivity.ID.
            intent.putExtra(PlayActivity.ID, objects.get(position).getId());
            context.startActivity(intent);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mIvPicture;
        private TextView mTvTitle;
        private TextView mTvTeacher;
        private TextView mTvType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPicture = itemView.findViewById(R.id.iv_picture);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTeacher = itemView.findViewById(R.id.tv_teacher);
            mTvType = itemView.findViewById(R.id.tv_type);
        }
    }
}
