/*
 * Shows logistics tracking steps as a vertical list, one row per Logistics entry with its station
 * text, time and type. The first row gets a checked status icon, and the connecting line is hidden
 * under the last row, so the list reads from row 0 downward.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.bean.Logistics;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsAdapterHolder> {

    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mLayoutInflater;
    private List<Logistics> objects;

    /**
     * Held so onBindViewHolder can load the checked icon drawable.
     */
    private Context context;

    public LogisticsAdapter(Context context, List<Logistics> objects) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @NonNull
    @Override
    public LogisticsAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LogisticsAdapterHolder(mLayoutInflater.inflate(R.layout.item_logistics, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LogisticsAdapterHolder holder, int position) {
        // Row 0 gets the checked icon, and every other row the layout's plain one, so a recycled
        // holder does not keep it.
        if (position == 0) {
            holder.mIvStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_rb_check));
        } else {
            holder.mIvStatus.setImageResource(android.R.drawable.radiobutton_off_background);
        }
        // Each text comes from the entry at this position, so the list order decides which step is
        // row 0 and gets the checked icon.
        holder.mTvMessage.setText(objects.get(position).getAcceptStation());
        holder.mTvTime.setText(objects.get(position).getAcceptTime());
        holder.mTvType.setText(objects.get(position).getType());
        // The last row hides its line with INVISIBLE, which keeps its space; with 3 entries, rows
        // 0 and 1 show the line and row 2 does not. Setting VISIBLE otherwise undoes this on
        // recycled holders.
        if (position == objects.size() - 1) {
            holder.mViewLine.setVisibility(View.INVISIBLE);
        } else {
            holder.mViewLine.setVisibility(View.VISIBLE);
        }
    }

    public static class LogisticsAdapterHolder extends RecyclerView.ViewHolder {
        private TextView mTvTime;
        private View mViewLine;
        private ImageView mIvStatus;
        private TextView mTvType;
        private TextView mTvMessage;

        LogisticsAdapterHolder(View itemView) {
            super(itemView);
            this.mTvTime = itemView.findViewById(R.id.tv_time);
            this.mViewLine = itemView.findViewById(R.id.view_line);
            this.mIvStatus = itemView.findViewById(R.id.iv_status);
            this.mTvType = itemView.findViewById(R.id.tv_type);
            this.mTvMessage = itemView.findViewById(R.id.tv_message);
        }

    }
}
