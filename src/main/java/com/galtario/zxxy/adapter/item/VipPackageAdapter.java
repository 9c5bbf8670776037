/*
 * Shows VIP packages as selectable cards, one of which is highlighted at a time by the index in
 * select. Binding the selected card reports its id, months and discounted price to
 * OnPriceMonthsListener. Tapping a card moves select and calls notifyDataSetChanged, which rebinds
 * the rows so the highlight moves and the listener hears about the new choice. The Context is
 * taken from the first parent in onCreateViewHolder.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.VipPackage;

import java.util.List;

public class VipPackageAdapter extends RecyclerView.Adapter<VipPackageAdapter.ViewHolder> {

    private Context context;
    private List<VipPackage.DataBean.VipPackagesBean> objects;

    private OnPriceMonthsListener onPriceMonthsListener;
    /**
     * Index of the highlighted card; 0 so the first package starts selected.
     */
    private int select = 0;

    public VipPackageAdapter(List<VipPackage.DataBean.VipPackagesBean> objects) {
        this.objects = objects;
    }

    public void setOnPriceMonthsListener(OnPriceMonthsListener onPriceMonthsListener) {
        this.onPriceMonthsListener = onPriceMonthsListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_package, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipPackage.DataBean.VipPackagesBean bean = objects.get(position);
        // discount counts in tenths, so discount 8 on an original cost of 100 gives 8 / 10.0 * 100
        // = 80.0, shown as 现价￥80.00.
        double money = bean.getDiscount() / 10.0 * bean.getOriginalCost();
        if (position == select) {
            // The callback fires whenever the selected row is bound, not only on taps, so the host
            // can be called repeatedly with the same package.
            if (onPriceMonthsListener != null) {
                onPriceMonthsListener.onPriceMonthsShow(bean.getId(), bean.getMonth(),money);
            }
            holder.mRlVipCard.setBackground(context.getResources().getDrawable(R.drawable.shape_vip_card));
        } else {
            holder.mRlVipCard.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_stroke));
        }
        // A month count of 0 gets the permanent-package label; any other count is shown as that
        // number of months.
        holder.mTvMonths.setText(bean.getMonth() == 0 ? "永久会员包" : bean.getMonth() + "个月");
        holder.mTvDiscount.setText(bean.getDiscount() + "折");
        holder.mTvPrice.setText(String.format("现价￥%.2f", money));
        // The original cost is concatenated as is, unlike the current price, which is rounded to
        // two decimals.
        holder.mTvPriceP.setText("原价￥" + bean.getOriginalCost());
        // The strike-through flag is added to the paint's other flags.
        holder.mTvPriceP.getPaint().setFlags(holder.mTvPriceP.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        holder.mRlVipCard.setOnClickListener(v -> {
            select = position;
            notifyDataSetChanged();

        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvDiscount;
        private TextView mTvMonths;
        private TextView mTvPrice;
        private TextView mTvPriceP;
        private RelativeLayout mRlVipCard;

        public ViewHolder(View view) {
            super(view);

            mTvDiscount = view.findViewById(R.id.tv_discount);
            mTvMonths = view.findViewById(R.id.tv_months);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvPriceP = view.findViewById(R.id.tv_price_p);
            mRlVipCard = view.findViewById(R.id.rl_vip_card);
        }


    }

    public interface OnPriceMonthsListener {
        void onPriceMonthsShow(int id, int month, double price);
    }


}
