/*
 * Binds a list of saved addresses to RecyclerView rows. Each row shows the recipient, the
 * formatted phone, the tag, the region plus detail address, and a default marker when the state is
 * 1. Two optional callbacks, set after construction, receive the row position: one for the edit
 * icon and one for taps on the row's address area. The Context is taken from the first parent that
 * asks for a holder and reused for later inflations.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.AddressList;
import com.galtario.zxxy.utils.StringUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private Context context;
    private List<AddressList.DataBean> objects;

    /**
     * Gets the row position when the edit icon is tapped. It may stay null, and then those taps do
     * nothing.
     */
    private OnEditClickListener onEditClickListener;

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * Gets the row position when the address area is tapped. It may stay null, and then those taps
     * do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AddressAdapter(List<AddressList.DataBean> objects) {
        this.objects = objects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cached from the first parent, and every later holder inflates with that
        // same context.
        if (context == null) {
            context = parent.getContext();
        }
        // Passing the parent with attachToRoot false applies the parent's layout parameters
        // without adding the view, because RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list from the constructor must not be null, since its size is read directly on every
        // call.
        return objects.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressList.DataBean itemBean = objects.get(position);

        holder.mTvName.setText(itemBean.getRecipients());
        holder.mTvPhone.setText(StringUtils.showPhone(itemBean.getPhone()));
        holder.mTvTag.setText(itemBean.getTag());
        // Region and detail are joined with one space, e.g. "A" and "B" give "A B". A null part
        // appears as the text "null".
        holder.mTvContent.setText(itemBean.getRegion() + " " + itemBean.getDetailAddress());
        // Only state 1 shows the default marker. Any other value hides it with GONE, so the row
        // closes the gap.
        if (itemBean.getState() == 1) {
            holder.mTvDefault.setVisibility(View.VISIBLE);
        } else {
            holder.mTvDefault.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled holder reports the position captured
        // for its current item.
        holder.mIvEdit.setOnClickListener(v -> {
            if (onEditClickListener != null) {
                onEditClickListener.onEditClickListener(position);
            }
        });

        holder.mLlAddress.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position);
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlAddress;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvDefault;
        private TextView mTvTag;
        private TextView mTvContent;
        private ImageView mIvEdit;

        public ViewHolder(View view) {
            super(view);

            mLlAddress = view.findViewById(R.id.ll_address_select);
            mTvName = view.findViewById(R.id.tv_name);
            mTvPhone = view.findViewById(R.id.tv_phone);
            mTvDefault = view.findViewById(R.id.tv_default);
            mTvTag = view.findViewById(R.id.tv_tag);
            mTvContent = view.findViewById(R.id.tv_content);
            mIvEdit = view.findViewById(R.id.iv_edit);
        }
    }

    public interface OnEditClickListener {
        void onEditClickListener(int position);
    }
}
