/*
 * Binds product review records to rows that show the reviewer's avatar, name, time with subtitle,
 * review text, up to three pictures and a like label. onBindViewHolder splits the semicolon-joined
 * image string, loads at most three images through Glide and hides the picture row when there are
 * none. Taps on the row and on the like label go through one CommodityOnItemClickListener with the
 * bound position, and the host tells an open from a like by which method is called. The record's
 * getA value decides the like label's text, tint and colour, and a value of 1 shows the liked
 * state.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CommodityComment;
import com.galtario.zxxy.view.RoundImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommodityCommentAdapter extends RecyclerView.Adapter<CommodityCommentAdapter.ViewHolder> {

    /**
     * Taken from the first parent in onCreateViewHolder and reused for inflation, Glide and colour
     * lookups in every bind.
     */
    private Context context;

    private List<CommodityComment.DataBean.RecordsBean> objects;

    private CommodityOnItemClickListener onItemClickListener;

    public CommodityCommentAdapter(List<CommodityComment.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }

    /**
     * Clicks read the field when they fire, so a listener set after binding takes effect. With
     * null, both row taps and like taps do nothing.
     */
    public void setOnItemClickListener(CommodityOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * onItemClickListener fires for a tap on the row root and onLikeClickListener for a tap on the
     * like label. Both receive the position captured at bind time.
     */
    public interface CommodityOnItemClickListener {
        void onItemClickListener(int position);

        void onLikeClickListener(int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CommodityComment.DataBean.RecordsBean bean = objects.get(position);
        holder.mTvName.setText(bean.getNickname());
        // Time and subtitle are joined with one space, so a time T and a subtitle "Red, L" display
        // as "T Red, L". A null value is shown as the text null.
        holder.mTvTime.setText(bean.getUpdateTime() + " " + bean.getShopsubtitle());
        holder.mTvContent.setText(bean.getEvaluateContent());
        Glide.with(context).load(bean.getHeadImg()).into(holder.mIvHeadIcon);
        // getImgs must not be null. An empty string means no pictures, as does a string that holds
        // nothing but separators, for example ";;".
        String[] imgs = bean.getImgs().isEmpty() ? new String[0] : bean.getImgs().split(";");
        // Only the first three images are shown. A recycled holder first gets its picture row back
        // and its earlier images cleared.
        holder.mLlPicture.setVisibility(View.VISIBLE);
        // Clearing cancels any pending load into the slot and empties it. Without it, a reused
        // holder would keep an earlier comment's pictures in slots this bind leaves untouched.
        Glide.with(context).clear(holder.mIvPicture1);
        Glide.with(context).clear(holder.mIvPicture2);
        Glide.with(context).clear(holder.mIvPicture3);
        // Worked example: "a.jpg;b.jpg;c.jpg;d.jpg" splits into four entries, min gives 3, and
        // only the first three load. "a.jpg" gives 1, so slots two and three stay cleared.
        switch (Math.min(imgs.length, 3)) {
            case 0:
                holder.mLlPicture.setVisibility(View.GONE);
                break;
            case 1:
                Glide.with(context).load(imgs[0]).into(holder.mIvPicture1);
                break;
            case 2:
                Glide.with(context).load(imgs[0]).into(holder.mIvPicture1);
                Glide.with(context).load(imgs[1]).into(holder.mIvPicture2);
                break;
            case 3:
                Glide.with(context).load(imgs[0]).into(holder.mIvPicture1);
                Glide.with(context).load(imgs[1]).into(holder.mIvPicture2);
                Glide.with(context).load(imgs[2]).into(holder.mIvPicture3);
                break;
        }
        holder.mLlComment.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onItemClickListener(position);
        });
        holder.mTvLike.setOnClickListener(view -> {
            if (onItemClickListener != null) onItemClickListener.onLikeClickListener(position);
        });
        // Only a getA of exactly 1 shows the liked state. Any other value, including 0 or a
        // negative, takes the else branch.
        if (objects.get(position).getA()==1){
            holder.mTvLike.setText("已点赞");
            // setCompoundDrawableTintList exists only from API 23 (M). On older devices the
            // drawable keeps its own colour and only the text colour changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.mTvLike.setCompoundDrawableTintList(ColorStateList.valueOf(Color.RED));
            }
            holder.mTvLike.setTextColor(context.getResources().getColor(R.color.login_tv_red));
        }else {
            // The tint is cleared too, so a recycled view drops the red of an earlier liked bind.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.mTvLike.setCompoundDrawableTintList(null);
            }
            holder.mTvLike.setText("点赞");
            holder.mTvLike.setTextColor(context.getResources().getColor(R.color.alpha_50_black));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlComment;
        private CircleImageView mIvHeadIcon;
        private TextView mTvName;
        private TextView mTvTime;
        private TextView mTvContent;
        private LinearLayout mLlPicture;
        private RoundImageView mIvPicture1;
        private RoundImageView mIvPicture2;
        private RoundImageView mIvPicture3;
        private TextView mTvComment;
        private TextView mTvLike;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of item_commodity_comment to be a LinearLayout, otherwise
            // ClassCastException is thrown.
            mLlComment = (LinearLayout) itemView;
            mLlPicture = itemView.findViewById(R.id.ll_picture);
            mIvHeadIcon = itemView.findViewById(R.id.iv_head_icon);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvName = itemView.findViewById(R.id.tv_name);
            mTvContent = itemView.findViewById(R.id.tv_content);
            mIvPicture1 = itemView.findViewById(R.id.iv_picture_1);
            mIvPicture2 = itemView.findViewById(R.id.iv_picture_2);
            mIvPicture3 = itemView.findViewById(R.id.iv_picture_3);
            mTvComment = itemView.findViewById(R.id.tv_comment);
            mTvLike = itemView.findViewById(R.id.tv_like);
        }
    }
}
