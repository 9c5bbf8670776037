/*
 * Lists commodities from the browsing history. Each row shows a picture, a name, a subtitle and a
 * price prefixed with the yuan sign, and a tap opens the commodity details screen. The row layout
 * also carries an amount label and an ll1 block, and every bind hides both. No listener is
 * involved: the click handler builds and starts the Intent itself, using the context taken from
 * the first parent that created a holder.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CommodityHistory;
import com.galtario.zxxy.ui.mall.CommodityDetailsActivity;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class CommodityHistoryAdapter extends RecyclerView.Adapter<CommodityHistoryAdapter.ViewHolder> {

    /**
     * Set once from the first parent and used for Glide loads and for starting the details
     * activity on click.
     */
    private Context context;

    private List<CommodityHistory.DataBean> objects;

    public CommodityHistoryAdapter(List<CommodityHistory.DataBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CommodityHistory.DataBean bean = objects.get(position);
        holder.mTvTitle.setText(bean.getName());
        holder.mTvType.setText(bean.getSubtitle());
        // The prefix is the full-width yuan sign followed by the string form of getFalsePrice, so
        // a value of 99.5 shows as ￥99.5.
        holder.mTvPrice.setText("￥" + bean.getFalsePrice());
        // These rows never make the amount or ll1 visible, and hiding them on each bind also keeps
        // a reused holder from showing them.
        holder.mTvAmount.setVisibility(View.GONE);
        Glide.with(context).load(bean.getChart()).into(holder.mIvPicture);
        holder.mLl1.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The action is the string "CommodityDetailsActivity", and the commodity id travels
            // only under the extra key "KEY1".
            Intent intent = new Intent(context, CommodityDetailsActivity.class);
            intent.setAction("CommodityDetailsActivity");
            // The id is looked up in the list at click time, using the position captured when the
            // row was bound.
            intent.putExtra("KEY1", objects.get(position).getId());
            context.startActivity(intent);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mIvPicture;
        private TextView mTvTitle;
        private TextView mTvPrice;
        private TextView mTvAmount;
        private TextView mTvType;
        private LinearLayout mLl1;
        private TextView mTvTotalPrice;
        private TextView mTvPriceC;
        private TextView mTvPriceP;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvPicture = itemView.findViewById(R.id.iv_picture);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvAmount = itemView.findViewById(R.id.tv_amount);
            mTvType = itemView.findViewById(R.id.tv_type);
            mLl1 = itemView.findViewById(R.id.ll1);
            mTvTotalPrice = itemView.findViewById(R.id.tv_total_price);
            mTvPriceC = itemView.findViewById(R.id.tv_price_c);
            mTvPriceP = itemView.findViewById(R.id.tv_price_p);
        }
    }
}
