/*
 * Shows course comments in a detail screen, binding each record's user name, avatar, time and
 * content into a row. The adapter's context comes from the first parent in onCreateViewHolder and
 * is reused for inflation and Glide loads. The record list is held by reference, and its size sets
 * the row count. Rows have no click handling.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CourseCommentList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *  文件描述：详情带入的评论适配的Adapter
 */
public class PlayCommentAdapter extends RecyclerView.Adapter<PlayCommentAdapter.ViewHolder> {

    /**
     * Filled on the first onCreateViewHolder; binding depends on that having run, which
     * RecyclerView ensures.
     */
    private Context context;

    private List<CourseCommentList.DataBean.RecordsBean> objects;

    /**
     * Keeps the caller's list by reference, so later edits need a notify call to appear.
     */
    public PlayCommentAdapter(List<CourseCommentList.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Later holders reuse the context saved from the first parent.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_play_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The user name and avatar come from userName and userImg, not nickname or headImg.
        CourseCommentList.DataBean.RecordsBean bean = objects.get(position);
        holder.mTvContent.setText(bean.getContent());
        holder.mTvName.setText(bean.getUserName());
        holder.mTvTime.setText(bean.getCreateTime());
        Glide.with(context)
                .load(bean.getUserImg())
                .into(holder.mIvHeadIcon);
    }

    /**
     * Looks up each row view once, so onBindViewHolder only fills in content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mIvHeadIcon;
        private TextView mTvName, mTvContent, mTvTime;
        private RatingBar mRatingComment;

        public ViewHolder(View view) {
            super(view);
            // Each view is found by id inside item_play_comment; an id missing from that layout
            // yields null here.
            mIvHeadIcon = view.findViewById(R.id.iv_head_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mTvTime = view.findViewById(R.id.tv_time);
            mRatingComment = view.findViewById(R.id.rating_comment);
            mTvContent = view.findViewById(R.id.tv_content);
        }
    }

}
