/*
 * Supplies image pages to a banner carousel from a list of image URL strings. onCreateHolder
 * inflates a single ImageView page and rounds its corners on Lollipop and later. onBindView then
 * loads the page's URL into that view with Glide.
 */
package com.galtario.zxxy.adapter.item;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class BannerCommodityDetailsAdapter extends BannerAdapter<String, BannerCommodityDetailsAdapter.ImageHolder> {

    public BannerCommodityDetailsAdapter(List<String> list) {
        super(list);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        // Rounding is applied only from API 21 up, so older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BannerUtils.setBannerRound(imageView, 20f);
        }
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        Glide.with(holder.itemView)
                .load(data)
                .into(holder.imageView);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            // The inflated layout root is the ImageView itself, so the holder keeps it by casting
            // itemView.
            this.imageView = (ImageView) itemView;
        }
    }
}
