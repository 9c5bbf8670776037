/*
 * Image view that, once it holds a drawable, ignores the height it is offered and sizes itself to
 * the given width at the drawable's own aspect ratio.
 */
package com.galtario.zxxy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustImageView extends AppCompatImageView {
    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // 根据控件宽度拉伸图像，调整图像高度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is width times intrinsic height over intrinsic width, rounded up; with a 1080
            // width and a 400x300 drawable it is ceil(810.0) = 810, whatever the height spec
            // allowed.
            int height = (int) Math.ceil(width * (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
