/*
 * Grid view that measures itself tall enough for all of its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package com.galtario.zxxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {
    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context) {
        super(context);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 数值有多大并没有太大意义，只要够用，用不完就可以了
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // 调用父类的测量函数，让高度展开显示全部item
        super.onMeasure(widthMeasureSpec, mExpandSpec+30);
    }
}
