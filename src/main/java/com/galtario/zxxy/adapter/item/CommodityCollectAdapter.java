/*
 * Shows collected commodity records in a RecyclerView as cards with a picture, a name and a
 * subtitle, and reports a tap on a card to an optional listener as the row position. The
 * constructor keeps a reference to the caller's list, and every count and bind reads that list, so
 * the caller changes it and then notifies the adapter. The context comes from the first parent
 * that asks for a holder, and later binds use it for Glide loads.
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

public class CommodityCollectAdapter extends RecyclerView.Adapter<CommodityCollectAdapter.ViewHolder> {

    /**
     * Set from the first parent in onCreateViewHolder. Binds can rely on it because RecyclerView
     * creates a holder before it binds one.
     */
    private Context context;

    private List<Collection.DataBean.RecordsBean> objects;

    private OnItemClickListener onItemClickListener;

    /**
     * Each click reads this field when it fires, so a listener set after binding still gets
     * clicks. Null turns clicks into no-ops.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public CommodityCollectAdapter(List<Collection.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Collection.DataBean.RecordsBean bean = objects.get(position);
        holder.mTvTitle.setText(bean.getShopname());
        Glide.with(context).load(bean.getShopchart()).into(holder.mIvPicture);
        holder.mTvType.setText(bean.getShopsubtitle());
        // The position is captured when the row is bound and is passed as it is to
        // onItemClickListener.
        holder.mCardView.setOnClickListener(v -> {
            if (onItemClickListener!=null) onItemClickListener.onItemClickListener(position);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView mCardView;
        private RoundImageView mIvPicture;
        private TextView mTvTitle;
        private TextView mTvType;
        private TextView mTvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of item_collect_commodity to be a CardView. Any other
            // root type throws ClassCastException here.
            mCardView = (CardView) itemView;
            mIvPicture = itemView.findViewById(R.id.iv_picture);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvType = itemView.findViewById(R.id.tv_type);
            mTvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
