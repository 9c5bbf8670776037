/*
 * Binds shopping-cart records into item_shopping_commodity rows, showing name, category, unit
 * price, quantity, picture, line total and the payable amount, and forwards taps to an optional
 * OnMyItemClickListener. The Context is taken from the first parent passed to onCreateViewHolder
 * and reused by onBindViewHolder for string resources and Glide. The record list is kept by
 * reference, so callers that change it must notify the adapter themselves. isLogin reads a stored
 * login flag through SPUtils and takes no part in binding.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.CommodityShopping;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class ShoppingCarAdapter extends RecyclerView.Adapter<ShoppingCarAdapter.ViewHolder> {

    private Context context;
    private List<CommodityShopping.DataBean.RecordsBean> objects;

    /**
     * Public, and also set through the setter; while it is null, pay and row taps are ignored.
     */
    public OnMyItemClickListener onMyItemClickListener;

    public ShoppingCarAdapter(List<CommodityShopping.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }

    public void setOnMyItemClickListener(OnMyItemClickListener onMyItemClickListener) {
        this.onMyItemClickListener = onMyItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cached once and read by onBindViewHolder, which RecyclerView only calls on a holder it
        // has already created here, so the field is filled by then.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_commodity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommodityShopping.DataBean.RecordsBean bean = objects.get(position);
        // Re-shown on every bind so a recycled row starts with the pay button visible.
        holder.mBnPay.setVisibility(View.VISIBLE);
        holder.mTvTitle.setText(bean.getShopName());
        holder.mTvType.setText(bean.getShopParent());
        holder.mTvPrice.setText(String.format(context.getResources().getString(R.string.r_f_2), bean.getShopPrice()));
        holder.mTvAmount.setText("x" + bean.getNumber());
        Glide.with(context).load(bean.getShopChart()).into(holder.mIvPicture);

        // Line total before any discount, e.g. unit price 37.5 and quantity 3 give 112.5,
        // formatted through the f_2_total_price string resource.
        double price = bean.getShopPrice() * bean.getNumber();
        holder.mTvTotalPrice.setText(String.format(context.getResources().getString(R.string.f_2_total_price), price));
        // Shop type "0" pays the full line total; "1" pays shopDiscount per unit, so with price
        // 37.5 and discount 10 x 3 = 30 the saving shown is 7.50. A null shop type throws here, and
        // any other value leaves both price views as the recycled row had them.
        if (bean.getShopType().equals("0")) {
            holder.mTvPriceC.setVisibility(View.GONE);
            holder.mTvPriceP.setText(String.format(context.getResources().getString(R.string.f_2_actual_price), price));
        } else if (bean.getShopType().equals("1")) {
            double priceReal = bean.getShopDiscount() * bean.getNumber();
            holder.mTvPriceC.setVisibility(View.VISIBLE);
            holder.mTvPriceC.setText(String.format("优惠￥%.2f", price - priceReal));
            holder.mTvPriceP.setText(String.format("实付款￥%.2f", priceReal));
        }

        // Both lambdas capture the position at bind time, so listeners receive the index the row
        // had when it was last bound.
        holder.mBnPay.setOnClickListener(v -> {
            if (onMyItemClickListener != null) {
                onMyItemClickListener.onPay(position);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (onMyItemClickListener != null) {
                onMyItemClickListener.onClick(position);
            }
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
        private Button mBnPay;

        public ViewHolder(View view) {
            super(view);

            mIvPicture = view.findViewById(R.id.iv_picture);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvAmount = view.findViewById(R.id.tv_amount);
            mTvType = view.findViewById(R.id.tv_type);
            mLl1 = view.findViewById(R.id.ll1);
            mTvTotalPrice = view.findViewById(R.id.tv_total_price);
            mTvPriceC = view.findViewById(R.id.tv_price_c);
            mTvPriceP = view.findViewById(R.id.tv_price_p);
            mBnPay = view.findViewById(R.id.bn_pay);
        }


    }


    /**
     * Reads the boolean "is_login" from the "USER" preferences store via SPUtils.
     */
    public boolean isLogin() {
        return SPUtils.getInstance("USER").getBoolean("is_login");
    }

    /**
     * Callbacks for the host: onPay for the pay button and onClick for the rest of the row, each
     * given the row's position.
     */
    public interface OnMyItemClickListener {
        void onPay(int position);

        void onClick(int position);
    }


}
