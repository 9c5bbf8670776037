/*
 * Lists course notes, each row showing the author's avatar, name, time and note text. It reuses
 * the question list layout, and the row's button text is set to the details label. The adapter's
 * context is captured when the first holder is created and reused for Glide. No click listener is
 * wired, so rows and the button do nothing when tapped.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CourseNoteList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PlayNoteAdapter extends RecyclerView.Adapter<PlayNoteAdapter.ViewHolder> {

    /**
     * Saved from the first parent in onCreateViewHolder and used by Glide while binding.
     */
    private Context context;

    /**
     * The caller's list by reference; getItemCount reads its current size.
     */
    private List<CourseNoteList.DataBean.RecordsBean> objects;

    public PlayNoteAdapter(List<CourseNoteList.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // The same layout as the question list, so both lists share row ids such as tv_btn.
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
        CourseNoteList.DataBean.RecordsBean bean = objects.get(position);
        holder.mTvName.setText(bean.getUserName());
        holder.mTvTime.setText(bean.getCreateTime());
        holder.mTvContent.setText(bean.getContent());
        Glide.with(context)
                .load(bean.getUserImg())
                .into(holder.mIvHeadIcon);
        // Set on every bind, so the shared layout's button always reads the details label in this
        // list.
        holder.mTvBtn.setText("查看详情");

    }

    /**
     * Holds the avatar, the three texts and the button text view, found once when the holder is
     * created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mIvHeadIcon;
        private TextView mTvName, mTvContent, mTvTime, mTvBtn;

        public ViewHolder(View view) {
            super(view);
            mIvHeadIcon = view.findViewById(R.id.iv_head_icon);
            mTvName = view.findViewById(R.id.tv_name);
            mTvContent = view.findViewById(R.id.tv_content);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvBtn = view.findViewById(R.id.tv_btn);
        }
    }

}
