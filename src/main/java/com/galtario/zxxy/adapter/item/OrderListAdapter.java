/*
 * Displays order records as cards and turns each order status into a set of action buttons. A host
 * registers an OnOrderClickListener through the setter, and the button and card taps report the
 * bound position to it. The context is captured when the first holder is created and then reused
 * for inflation, string resources and Glide during binding. The record list is kept by reference,
 * so its size and contents drive getItemCount and binding.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.OrderList;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    /**
     * Cached from the first parent in onCreateViewHolder. Binding uses it, which works because
     * RecyclerView creates a holder before binding it.
     */
    private Context context;

    /**
     * Optional; every tap handler checks it for null, so taps are ignored until a listener is set.
     */
    private OnOrderClickListener onOrderClickListener;

    /**
     * The caller's list itself, not a copy; getItemCount fails if it is null.
     */
    private List<OrderList.DataBean.RecordsBean> objects;

    public OrderListAdapter(List<OrderList.DataBean.RecordsBean> objects) {
        this.objects = objects;
    }


    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first call stores the context; later holders reuse it.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderList.DataBean.RecordsBean bean = objects.get(position);
        holder.mTvTitle.setText(bean.getShopName());
        holder.mTvType.setText(bean.getTypeAllName());
        // The unit price and quantity each fill a format resource with one argument.
        holder.mTvPrice.setText(String.format(context.getResources().getString(R.string.r_f_2), bean.getShopPrice()));
        Glide.with(context)
                .load(bean.getShopChart())
                .into(holder.mIvPicture);
        // The total is unit price times quantity. For example, price 30 and number 2 give 60.
        holder.mTvTotalPrice.setText(String.format(context.getResources().getString(R.string.f_2_total_price), bean.getShopPrice() * bean.getNumber()));
        holder.mTvAmount.setText(String.format(context.getResources().getString(R.string.i_n_t_x), bean.getNumber()));
        holder.mTvPriceP.setText(String.format(context.getResources().getString(R.string.f_2_actual_price), bean.getTotalFee()));
        // The discount is the total minus the fee actually paid. For example, 30 × 2 − 50 gives
        // 10.
        holder.mTvPriceC.setText(String.format(context.getResources().getString(R.string.f_2_discounts_price), bean.getShopPrice() * bean.getNumber() - bean.getTotalFee()));
        // Recycled holders may still have buttons hidden by a previous order
        holder.mBtnLeft.setVisibility(View.VISIBLE);
        holder.mBtnRight.setVisibility(View.VISIBLE);
        holder.mBtnService.setVisibility(View.VISIBLE);
        // All three buttons were made visible just above, so each case only hides what it does not
        // use.
        switch (bean.getOrderStatus()) {
            // Status 1 leaves only the right button, labelled to remind shipment.
            case 1:
                holder.mBtnLeft.setVisibility(View.GONE);
                holder.mBtnService.setVisibility(View.GONE);
                holder.mBtnRight.setText("提醒发货");
                holder.mBtnRight.setOnClickListener(view -> {
                    if (null != onOrderClickListener) {
                        onOrderClickListener.onRemindDelivery(position);
                    }
                });
                break;
            // Status 2 shows all three buttons: check logistics, confirm receipt and request
            // after-sales service. Each is wired to its matching callback.
            case 2:
                holder.mBtnLeft.setText("查看物流");
                holder.mBtnRight.setText("确认收货");
                holder.mBtnService.setText("申请售后");
                holder.mBtnLeft.setOnClickListener(view -> {
                    if (null != onOrderClickListener) {
                        onOrderClickListener.onCheckLogistics(position);
                    }
                });
                holder.mBtnRight.setOnClickListener(view -> {
                    if (null != onOrderClickListener) {
                        onOrderClickListener.onConfirm(position);
                    }
                });
                holder.mBtnService.setOnClickListener(view -> {
                    if (null != onOrderClickListener) {
                        onOrderClickListener.onService(position);
                    }
                });
                break;
            // Status 3 shows only the right button, and evaluate 0 decides whether it invites a
            // review.
            case 3:
                if (bean.getEvaluate() == 0) {
                    holder.mBtnService.setVisibility(View.GONE);
                    holder.mBtnLeft.setVisibility(View.GONE);
                    holder.mBtnRight.setText("立即评价");
                    holder.mBtnRight.setOnClickListener(view -> {
                        if (null != onOrderClickListener) {
                            onOrderClickListener.onComment(position);
                        }
                    });
                } else {
                    holder.mBtnService.setVisibility(View.GONE);
                    holder.mBtnLeft.setVisibility(View.GONE);
                    holder.mBtnRight.setText("已评价");
                    // Once the order has been reviewed, the listener is cleared so a recycled
                    // holder's earlier review handler does not fire.
                    holder.mBtnRight.setOnClickListener(null);
                }
                break;
            // Status 4 hides every action button.
            case 4:
                holder.mBtnService.setVisibility(View.GONE);
                holder.mBtnLeft.setVisibility(View.GONE);
                holder.mBtnRight.setVisibility(View.GONE);
                break;
            // Other statuses keep the three buttons visible as reset above.
            default:
                break;
        }

        // The whole card reports the position through onOrder, whatever the status.
        holder.mOrder.setOnClickListener(view -> {
            if (null != onOrderClickListener) {
                onOrderClickListener.onOrder(position);
            }
        });
    }

    /**
     * Looks up the row's views once per holder, so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView mOrder;
        private RoundImageView mIvPicture;
        private TextView mTvTitle, mTvPrice, mTvAmount, mTvType, mTvTotalPrice, mTvPriceC, mTvPriceP;
        private Button mBtnRight, mBtnLeft, mBtnService;

        public ViewHolder(View view) {
            super(view);
            // The inflated root itself is cast to CardView, so item_order_list must have a
            // CardView as its root.
            mOrder = (CardView) view;
            mIvPicture = view.findViewById(R.id.iv_picture);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvPrice = view.findViewById(R.id.tv_price);
            mTvAmount = view.findViewById(R.id.tv_amount);
            mTvType = view.findViewById(R.id.tv_type);
            mTvTotalPrice = view.findViewById(R.id.tv_total_price);
            mTvPriceC = view.findViewById(R.id.tv_price_c);
            mTvPriceP = view.findViewById(R.id.tv_price_p);
            mBtnRight = view.findViewById(R.id.btn_right);
            mBtnLeft = view.findViewById(R.id.btn_left);
            mBtnService = view.findViewById(R.id.btn_service);
        }
    }

    /**
     * One callback for each button action plus one for the card tap. Each receives the position
     * that was bound to the row.
     */
    public interface OnOrderClickListener {
        /**
         * 提醒发货
         *
         * @param position 条目位置
         */
        void onRemindDelivery(int position);

        /**
         * 查看物流
         *
         * @param position 条目位置
         */
        void onCheckLogistics(int position);

        /**
         * 确认收货
         *
         * @param position 条目位置
         */
        void onConfirm(int position);

        /**
         * 申请售后
         *
         * @param position 条目位置
         */
        void onService(int position);

        /**
         * 评价
         *
         * @param position 条目位置
         */
        void onComment(int position);

        /**
         * 查看详情
         *
         * @param position 条目位置
         */
        void onOrder(int position);
    }
}
