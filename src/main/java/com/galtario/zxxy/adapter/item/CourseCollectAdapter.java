/*
 * Shows collected courses in a RecyclerView as cards with a cover image, the course name and the
 * full type name, and forwards a tap on a card to an optional OnItemClickListener as the row
 * position. It uses the same record type as the collected-commodity list but reads that record's
 * course fields. The list given to the constructor is the adapter's only data: count and binds
 * read it directly, and Glide uses the context taken from the first parent that creates a holder.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.Collection;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class CourseCollectAdapter extends RecyclerView.Adapter<CourseCollectAdapter.ViewHolder> {

    /**
     * Filled from the first parent in onCreateViewHolder, which always runs before any bind that
     * uses it.
     */
    private Context context;

    private List<Collection.DataBean.RecordsBean> objects;

    private OnItemClickListener onItemClickListener;

    /**
     * Each click reads the field when it fires. With null, taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public CourseCollectAdapter(List<Collection.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Collection.DataBean.RecordsBean bean = objects.get(position);
        holder.mTvTitle.setText(bean.getCourseName());
        Glide.with(context).load(bean.getCourseImg()).into(holder.mIvPicture);
        holder.mTvType.setText(bean.getTypeAllName());
        // The listener gets the position captured at bind time, not a record.
        holder.mCardView.setOnClickListener(v -> {
            if (onItemClickListener!=null) onItemClickListener.onItemClickListener(position);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView mCardView;
        private RoundImageView mIvPicture;
        private TextView mTvTitle;
        private TextView mTvType;
        private TextView mTvTeacher;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of item_collect_course to be a CardView, otherwise
            // ClassCastException is thrown here.
            mCardView = (CardView) itemView;
            mIvPicture = itemView.findViewById(R.id.iv_picture);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvTeacher = itemView.findViewById(R.id.tv_teacher);
        }
    }
}
