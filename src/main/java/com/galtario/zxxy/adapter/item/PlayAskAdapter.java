/*
 * Lists course questions, each row showing the asker's avatar, nickname, time and question text. A
 * host registers an OnItemClickListener, and a tap on a row's root layout passes the bound
 * position to it. The context comes from the first parent in onCreateViewHolder and is reused for
 * inflation and Glide. The list is held by reference, so changes to it show only after the caller
 * notifies the adapter.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CourseAskList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *  文件描述：提问的列表的RecyclerView的适配器
 */
public class PlayAskAdapter extends RecyclerView.Adapter<PlayAskAdapter.ViewHolder> {

    /**
     * Set during the first onCreateViewHolder and read in onBindViewHolder, which RecyclerView
     * always calls after a holder exists.
     */
    private Context context;

    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    private OnItemClickListener onItemClickListener;
    private List<CourseAskList.DataBean.RecordsBean> objects;

    /**
     * Stores the caller's list without copying it.
     */
    public PlayAskAdapter(List<CourseAskList.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is kept.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_play_ask_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseAskList.DataBean.RecordsBean bean = objects.get(position);
        holder.mTvName.setText(bean.getNickname());
        holder.mTvTime.setText(bean.getCreateTime());
        holder.mTvContent.setText(bean.getContent());
        Glide.with(context)
                .load(bean.getHeadImg())
                .into(holder.mIvHeadIcon);
        // The listener is reassigned on each bind, so a recycled row reports the position it was
        // last bound to.
        holder.mLlAsk.setOnClickListener(view -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlAsk;
        private CircleImageView mIvHeadIcon;
        private TextView mTvName, mTvContent, mTvTime, mTvBtn;

        public ViewHolder(View view) {
            super(view);
            // The inflated root is cast to LinearLayout, so the layout's root must be one.
            mLlAsk = (LinearLayout) view;
            mIvHeadIcon = view.findViewById(R.id.iv_head_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvBtn = view.findViewById(R.id.tv_btn);
        }
    }

}
