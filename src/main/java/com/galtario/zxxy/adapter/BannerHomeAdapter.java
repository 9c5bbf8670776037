/*
 * Feeds the home page carousel through the banner library. The library asks onCreateHolder for one
 * holder per page, which inflates banner_image. It then calls onBindView, which loads that page's
 * Banner0Bean image URL into the holder's ImageView with Glide. The holder uses the inflated root
 * view itself as the ImageView.
 */
package com.galtario.zxxy.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * Home carousel adapter: each banner shows its image loaded with Glide.
 */
public class BannerHomeAdapter extends BannerAdapter<HomeBanner.DataBean.BannersBean.Banner0Bean, BannerHomeAdapter.ImageHolder> {

    public BannerHomeAdapter(List<HomeBanner.DataBean.BannersBean.Banner0Bean> list) {
        super(list);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The root of banner_image must be an ImageView, because ImageHolder casts itemView
        // straight to one and would throw ClassCastException otherwise.
        return new ImageHolder(BannerUtils.getView(parent, R.layout.banner_image));
    }

    @Override
    public void onBindView(ImageHolder holder, HomeBanner.DataBean.BannersBean.Banner0Bean data, int position, int size) {
        // The request is tied to the item view. Rebinding a reused holder starts a new load into
        // the same ImageView.
        Glide.with(holder.itemView)
                .load(data.getImgUrl())
                .into(holder.imageView);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
