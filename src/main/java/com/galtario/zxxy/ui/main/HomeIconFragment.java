/*
 * Shows up to five course-category tiles from a list of HomeBanner course types, each with a name
 * and a Glide-loaded image, and opens CourseClassifyActivity for the tapped one. The list travels
 * through the fragment arguments. initView reads it back and fixes size, then initData fills the
 * tiles whose index is below size, and initListener wires clicks for those same tiles. Both later
 * hooks read the views and list that initView sets, so they rely on it having run first.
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
import com.galtario.zxxy.mvp.entity.HomeBanner;
import com.galtario.zxxy.ui.CourseClassifyActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeIconFragment extends BaseCompatFragment {
    private LinearLayout mLl22;
    private ImageView mIv1;
    private LinearLayout mLl1, mLl2, mLl3, mLl5, mLl6, mLl7, mLl8;
    private ImageView mIv2, mIv3, mIv4, mIv4_1, mIv5, mIv6, mIv7, mIv8;
    private TextView mTv1, mTv2, mTv3, mTv4, mTv5, mTv6, mTv7, mTv8,mTv4_1;
    private LinearLayout mLl4, mLl4_1;

    /**
     * Count of items that every tile step checks against, so the tile for index i is touched only
     * when size > i.
     */
    private int size;
    /**
     * Replaced in initView by the copy held in the arguments, so the click lambdas read that copy.
     */
    private List<HomeBanner.DataBean.CourseTypesBean> objects;

    /**
     * The list is read for its size right away, so a null list throws here; later changes to the
     * list are not reflected in size. The list is kept in the arguments, so a fragment rebuilt by
     * the system through the no-argument constructor gets it back in initView.
     */
    public HomeIconFragment(List<HomeBanner.DataBean.CourseTypesBean> objects) {
        this.objects = objects;
        size = objects.size();
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", new ArrayList<>(objects));
        setArguments(bundle);
    }

    /**
     * Used when the system rebuilds the fragment. initView then depends on the arguments saved by
     * the other constructor, since requireArguments throws IllegalStateException when none were
     * set.
     */
    public HomeIconFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_classify_icon;
    }

    @Override
    protected void initView() {
        // The unchecked cast holds because the constructor stores an ArrayList of this element
        // type under the same key.
        objects = (List<HomeBanner.DataBean.CourseTypesBean>) requireArguments().getSerializable("objects");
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

        Log.e(TAG, "initView: " + size);
        // The ll_22 container is hidden for five or fewer items; with six or more it keeps
        // whatever visibility the layout gives it.
        if (size <= 5) {
            mLl22.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Example: with three items, tiles 1 to 3 are made visible and filled, while ll_4 and
        // ll_4_1 are left as the layout set them. Items after index 4 are never shown by this
        // fragment.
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
        // Uses the same guards as initData, so no listener can call get with an index past the
        // list; each lambda reads objects when tapped, not when set.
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
     * The id goes in as an int extra under "id" and the name under "title", so the receiving
     * activity must read "id" as an int. The explicit class picks the target, and the action
     * string is set alongside it.
     */
    private void jumpToActivity(int id, String typeName) {
        Intent intent = new Intent(mContext, CourseClassifyActivity.class);
        intent.setAction("CourseClassifyActivity");
        intent.putExtra("id", id);
        intent.putExtra("title", typeName);
        startActivity(intent);
    }
}
