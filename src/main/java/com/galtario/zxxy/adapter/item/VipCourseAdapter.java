/*
 * Lists the courses of a VIP package in item_vip_course rows with title and image, and reports row
 * taps with both position and course id to an optional OnMyItemClickListentr. The Context comes
 * from the first parent seen in onCreateViewHolder and is reused for Glide in onBindViewHolder.
 * The course list is held by reference, so changes to it show only after the adapter is notified.
 */
package com.galtario.zxxy.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.VipPackage;
import com.galtario.zxxy.view.RoundImageView;

import java.util.List;

public class VipCourseAdapter extends RecyclerView.Adapter<VipCourseAdapter.ViewHolder> {

    private Context context;
    private List<VipPackage.DataBean.VipCoursesBean> objects;

    private OnMyItemClickListentr onMyItemClickListentr;

    public VipCourseAdapter(List<VipPackage.DataBean.VipCoursesBean> objects) {
        this.objects = objects;
    }

    public void setOnMyItemClickListentr(OnMyItemClickListentr onMyItemClickListentr) {
        this.onMyItemClickListentr = onMyItemClickListentr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VipPackage.DataBean.VipCoursesBean bean = objects.get(position);
        holder.mTvTitle.setText(bean.getCourseName());
        Glide.with(context).load(bean.getCourseImg()).into(holder.mIvPicture);
        // The id is read from objects at tap time using the position captured at bind, so it
        // reflects whatever record sits at that index then, not necessarily the bean bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMyItemClickListentr != null) {
                    onMyItemClickListentr.onItemClick(position,objects.get(position).getId());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView mIvPicture;
        private TextView mTvTitle;
        private TextView mTvCommodityPrice;

        public ViewHolder(View view) {
            super(view);

            mIvPicture = view.findViewById(R.id.iv_picture);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvCommodityPrice = view.findViewById(R.id.tv_commodity_price);
        }


    }

    /**
     * The host receives the tapped row's position and the id of the course at that position; with
     * no listener set, taps do nothing.
     */
    public interface OnMyItemClickListentr {
        void onItemClick(int position,int courseId);
    }


}
