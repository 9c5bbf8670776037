/*
 * Binds home-page commodity records to card tiles with a picture, a name, and a price formatted to
 * two decimals. Type 0 shows falsePrice alone and keeps the second price view invisible. Any other
 * type shows falseDiscount, with falsePrice struck through beside it. The card forwards taps, with
 * the bound position, to an optional listener set after construction, and the context is cached
 * from the first parent.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.MallHome;

import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.ViewHolder> {
    private Context context;
    private List<MallHome.DataBean.CommodityBean.RecordsBean> objects;

    /**
     * Optional. While it is null, card taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CommodityAdapter(List<MallHome.DataBean.CommodityBean.RecordsBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context from the first parent is reused for all later inflations and Glide loads.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list from the constructor must not be null, since its size is read directly.
        return objects.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MallHome.DataBean.CommodityBean.RecordsBean itemData = objects.get(position);
        holder.tvCommodityTitle.setText(itemData.getName());

        // For example, type 0 with falsePrice 99.5 shows "￥99.50", while type 1 with falseDiscount
        // 79 and falsePrice 99.5 shows "￥79.00" and a struck "￥99.50". The %.2f pattern needs a
        // floating-point or decimal value and uses the default locale's decimal mark.
        if (itemData.getType() == 0) {
            holder.tvCommodityPrice.setText(String.format("￥%.2f", itemData.getFalsePrice()));
            // INVISIBLE keeps the old-price view's space in the layout, so the card's size does
            // not change between types.
            holder.tvCommodityPriceP.setVisibility(View.INVISIBLE);
        } else {
            holder.tvCommodityPrice.setText(String.format("￥%.2f", itemData.getFalseDiscount()));
            // The original price text is rewritten on every discounted bind, so a recycled card
            // never shows a value from its previous item.
            holder.tvCommodityPriceP.setText(String.format("￥%.2f", itemData.getFalsePrice()));
            holder.tvCommodityPriceP.setVisibility(View.VISIBLE);
        }
        // The strike-through is added to the paint's other flags, such as anti-aliasing.
        holder.tvCommodityPriceP.getPaint().setFlags(holder.tvCommodityPriceP.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间划线
        Glide.with(context).load(itemData.getChart()).into(holder.ivCommodityPicture);

        // The whole card is the click target, and the callback gets the position captured when the
        // card was bound.
        holder.cardCommodity.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position);
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardCommodity;
        private ImageView ivCommodityPicture;
        private TextView tvCommodityTitle;
        private TextView tvCommodityPrice;
        private TextView tvCommodityPriceP;
        private ImageView ivCommodityTrolley;

        public ViewHolder(View view) {
            super(view);

            cardCommodity = view.findViewById(R.id.card_commodity);
            ivCommodityPicture = view.findViewById(R.id.iv_commodity_picture);
            tvCommodityTitle = view.findViewById(R.id.tv_commodity_title);
            tvCommodityPrice = view.findViewById(R.id.tv_commodity_price);
            tvCommodityPriceP = view.findViewById(R.id.tv_commodity_price_p);
            ivCommodityTrolley = view.findViewById(R.id.iv_commodity_trolley);
        }
    }

}
