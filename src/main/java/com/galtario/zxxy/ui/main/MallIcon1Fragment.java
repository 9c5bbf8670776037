/*
 * Shows the item_mall_1 layout and, when its ll_book view is tapped, passes ClassifyActivity to
 * the inherited jumpToActivity. The listener needs the view that initView looks up.
 */
package com.galtario.zxxy.ui.main;

import android.widget.LinearLayout;

import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseCompatFragment;
import com.galtario.zxxy.ui.mall.ClassifyActivity;

public class MallIcon1Fragment extends BaseCompatFragment {
    private LinearLayout mLlBook;
    @Override
    protected int getLayoutId() {
        return R.layout.item_mall_1;
    }

    @Override
    protected void initView() {
        mLlBook = view.findViewById(R.id.ll_book);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mLlBook.setOnClickListener(v -> jumpToActivity(ClassifyActivity.class));
    }
}
