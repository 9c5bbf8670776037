/*
 * Shows up to five shop-category tiles from a list of MailCategory entries, each with a name and a
 * Glide-loaded image, and opens ClassifyActivity for the tapped one. MallFragment creates one of
 * these per page of five categories. The list is passed through the fragment arguments and read
 * back and counted in initView. initData then uses it to fill tiles, and initListener uses it to
 * wire their clicks; both need the views that initView finds.
 */
package com.galtario.zxxy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatFragment;
import com.galtario.zxxy.mvp.entity.MailCategory;
import com.galtario.zxxy.ui.mall.ClassifyActivity;

import java.util.ArrayList;
import java.util.List;

public class MailIconFragment extends BaseCompatFragment {
    private LinearLayout mLl22;
    private ImageView mIv1;
    private LinearLayout mLl1, mLl2, mLl3, mLl5, mLl6, mLl7, mLl8;
    private ImageView mIv2, mIv3, mIv4, mIv4_1, mIv5, mIv6, mIv7, mIv8;
    private TextView mTv1, mTv2, mTv3, mTv4, mTv5, mTv6, mTv7, mTv8,mTv4_1;
    private LinearLayout mLl4, mLl4_1;

    /**
     * Count of items that gates each tile, so the tile for index i is filled and made clickable
     * only when size > i.
     */
    private int size;
    private List<MailCategory.DataBean> objects;

    /**
     * size is fixed from the list at construction, and a null list throws here. The list is kept
     * in the arguments, so a fragment rebuilt by the system through the no-argument constructor
     * gets it back in initView.
     */
    public MailIconFragment(List<MailCategory.DataBean> objects) {
        this.objects = objects;
        size = objects.size();
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", new ArrayList<>(objects));
        setArguments(bundle);
    }

    /**
     * Used when the system rebuilds the fragment. initView needs the arguments set by the list
     * constructor, because requireArguments throws IllegalStateException when there are none.
     */
    public MailIconFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_classify_icon;
    }

    @Override
    protected void initView() {
        // The cast matches the ArrayList of MailCategory.DataBean that the list constructor stores
        // under this key.
        objects = (List<MailCategory.DataBean>) requireArguments().getSerializable("objects");
        size = objects.size();
        mLl22 = view.findViewById(R.id.ll_22);
        mIv1 = view.findViewById(R.id.iv_1);
        mIv2 = view.findViewById(R.id.iv_2);
        mIv3 = view.findViewById(R.id.iv_3);
        mIv4 = view.findViewById(R.id.iv_4);
        mIv4_1 = view.findViewById(R.id.iv_4_1);
        mIv5 = view.findViewById(R.id.iv_5);
        mIv6 = view.findViewById(R.id.iv_6);
        mIv7 = view.findViewById(R.id.iv_7);
        mIv8 = view.findViewById(R.id.iv_8);

        mTv1 = view.findViewById(R.id.tv_1);
        mTv2 = view.findViewById(R.id.tv_2);
        mTv3 = view.findViewById(R.id.tv_3);
        mTv4 = view.findViewById(R.id.tv_4);
        mTv4_1 = view.findViewById(R.id.tv_4_1);
        mTv5 = view.findViewById(R.id.tv_5);
        mTv6 = view.findViewById(R.id.tv_6);
        mTv7 = view.findViewById(R.id.tv_7);
        mTv8 = view.findViewById(R.id.tv_8);

        mLl1 = view.findViewById(R.id.ll_1);
        mLl2 = view.findViewById(R.id.ll_2);
        mLl3 = view.findViewById(R.id.ll_3);
        mLl4 = view.findViewById(R.id.ll_4);
        mLl4_1 = view.findViewById(R.id.ll_4_1);
        mLl5 = view.findViewById(R.id.ll_5);
        mLl6 = view.findViewById(R.id.ll_6);
        mLl7 = view.findViewById(R.id.ll_7);
        mLl8 = view.findViewById(R.id.ll_8);

        Log.e(TAG, "initView: " + size + "    " + objects.size());
        // With five or fewer items the ll_22 container is hidden; for six or more it is left as
        // the layout declares it.
        if (size <= 5) {
            mLl22.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Example: the empty page MallFragment builds for an empty category list has size 0, so no
        // tile is made visible or filled. With four items, tiles 1 to 4 are filled and ll_4_1 is
        // left alone.
        if (size > 0) {
            mLl1.setVisibility(View.VISIBLE);
            mTv1.setText(objects.get(0).getTypeName());
            Glide.with(mContext).load(objects.get(0).getTypeImg()).into(mIv1);

        }
        if (size > 1) {
            mLl2.setVisibility(View.VISIBLE);
            mTv2.setText(objects.get(1).getTypeName());
            Glide.with(mContext).load(objects.get(1).getTypeImg()).into(mIv2);
        }
        if (size > 2) {
            mLl3.setVisibility(View.VISIBLE);
            mTv3.setText(objects.get(2).getTypeName());
            Glide.with(mContext).load(objects.get(2).getTypeImg()).into(mIv3);
        }
        if (size > 3) {
            mLl4.setVisibility(View.VISIBLE);
            mTv4.setText(objects.get(3).getTypeName());
            Glide.with(mContext).load(objects.get(3).getTypeImg()).into(mIv4);
        }
        if (size > 4) {
            mLl4_1.setVisibility(View.VISIBLE);
            mTv4_1.setText(objects.get(4).getTypeName());
            Glide.with(mContext).load(objects.get(4).getTypeImg()).into(mIv4_1);
        }
    }

    @Override
    protected void initListener() {
        // Guarded like initData, so each listener indexes an item that exists; the item is looked
        // up at tap time.
        if (size > 0) {
            mLl1.setOnClickListener(view -> {
                jumpToActivity(objects.get(0).getId(), objects.get(0).getTypeName());
            });
        }
        if (size > 1) {
            mLl2.setOnClickListener(view -> {
                jumpToActivity(objects.get(1).getId(), objects.get(1).getTypeName());
            });
        }
        if (size > 2) {
            mLl3.setOnClickListener(view -> {
                jumpToActivity(objects.get(2).getId(), objects.get(2).getTypeName());
            });
        }
        if (size > 3) {
            mLl4.setOnClickListener(view -> {
                jumpToActivity(objects.get(3).getId(), objects.get(3).getTypeName());
            });
        }
        if (size > 4) {
            mLl4_1.setOnClickListener(view -> {
                jumpToActivity(objects.get(4).getId(), objects.get(4).getTypeName());
            });
        }
    }

    /**
     * Unlike the home tiles, the id is sent as a String (id 7 becomes "7"), so ClassifyActivity
     * must read "id" as a string. No action is set; only the explicit class picks the target.
     */
    public void jumpToActivity(int id, String typeName) {
        Intent intent = new Intent(mContext, ClassifyActivity.class);
        intent.putExtra("id", id + "");
        intent.putExtra("title", typeName);
        startActivity(intent);
    }
}
