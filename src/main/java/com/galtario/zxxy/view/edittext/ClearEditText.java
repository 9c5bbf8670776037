/*
 * Keeps one generated cross drawable and sets it as the right compound drawable while the field is
 * focused and not empty. This is rechecked after every text change and every focus change.
 * Releasing a touch inside the right padding, where the cross sits, clears the text while the
 * cross is shown; every other touch goes to the normal EditText handling.
 */
package com.galtario.zxxy.view.edittext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.galtario.zxxy.view.BaseTextWatcher;

/**
 * An EditText that shows a clear mark at its right end while it has focus and text; tapping the
 * mark empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cross is built before the watcher is added and before updateClear runs, so mClear is
        // ready when first used here.
        mClear = createCross();
        addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClear();
            }
        });
        updateClear();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so the right edge clears the text only while the cross is
        // visible. getTotalPaddingRight includes that drawable's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClear() {
        if (mClear == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right one is
        // replaced.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? mClear : null, d[3]);
    }

    /** A grey cross, 16dp square. */
    private Drawable createCross() {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the cross is 32 pixels square, with 6 pixel insets and 4 pixel strokes.
        int size = (int) (16 * density);
        float inset = 3 * density;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2 * density);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(inset, inset, size - inset, size - inset, paint);
        canvas.drawLine(size - inset, inset, inset, size - inset, paint);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
