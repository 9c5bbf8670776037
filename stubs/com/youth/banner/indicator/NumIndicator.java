// Stand-in for the banner's number indicator ("2/5"), which the served banner library does not ship.
package com.youth.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class NumIndicator extends BaseIndicator {

    public NumIndicator(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mPaint.getTextSize() * 1.6f);
        setMeasuredDimension(height * 2, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (config.getIndicatorSize() > 1) {
            canvas.drawColor(0x66000000);
            canvas.drawText((config.getCurrentPosition() + 1) + "/" + config.getIndicatorSize(), getWidth() / 2f, getHeight() * 0.7f, mPaint);
        }
    }
}
