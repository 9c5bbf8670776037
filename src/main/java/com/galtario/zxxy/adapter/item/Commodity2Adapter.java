/*
 * Binds related commodities to RecyclerView tiles with a picture, a name and a single price:
 * falsePrice for type 0 and falseDiscount for any other type. An optional listener, set after
 * construction, gets the tapped tile's position from the whole tile layout. The context is cached
 * from the first parent that needs a holder and reused for inflation and image loading.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CommodityRelated;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class Commodity2Adapter extends RecyclerView.Adapter<Commodity2Adapter.ViewHolder> {
    private Context context;
    private List<CommodityRelated.DataBean> objects;

    /**
     * Optional. While it is null, taps on a tile are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public Commodity2Adapter(List<CommodityRelated.DataBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first parent's context is kept and reused for every later inflation and Glide load.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list from the constructor must not be null, because its size is read directly.
        return objects.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CommodityRelated.DataBean itemBean = objects.get(position);
        // Only one price is shown here, so a discounted item displays falseDiscount with no struck
        // original beside it.
        if (itemBean.getType() == 0) {
            holder.mTvPrice.setText("￥" + itemBean.getFalsePrice());
        } else {
            holder.mTvPrice.setText("￥" + itemBean.getFalseDiscount());
        }
        holder.mTvTitle.setText(itemBean.getName());
        // The cached context is always set at this point, because RecyclerView creates a holder
        // before binding it.
        Glide.with(context).load(itemBean.getChart()).into(holder.mIvPicture);

        // The listener is replaced on every bind and reports the position captured for the tile's
        // current item.
        holder.mLlCommodity.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position);
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlCommodity;
        private RoundImageView mIvPicture;
        private TextView mTvTitle;
        private TextView mTvPrice;

        public ViewHolder(View view) {
            super(view);

            mLlCommodity = view.findViewById(R.id.ll_commodity);
            mIvPicture = view.findViewById(R.id.iv_picture);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvPrice = view.findViewById(R.id.tv_price);
        }
    }

}
