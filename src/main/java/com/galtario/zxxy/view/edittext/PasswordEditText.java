/*
 * Draws two eye bitmaps once, one open and one struck through. applyVisibility switches the
 * transformation method and the right drawable together, so both always match mVisible. Releasing
 * a touch within the right padding flips mVisible; other touches go to the normal EditText
 * handling.
 */
package com.galtario.zxxy.view.edittext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A password field with an eye mark at its right end; tapping the mark shows or hides the
 * password. It starts hidden.
 */
public class PasswordEditText extends AppCompatEditText {

    private final Drawable mShown;
    private final Drawable mHidden;
    /**
     * False means masked, and the constructor applies that state before the field is first shown.
     */
    private boolean mVisible;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShown = createEye(false);
        mHidden = createEye(true);
        applyVisibility();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            mVisible = !mVisible;
            applyVisibility();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void applyVisibility() {
        setTransformationMethod(mVisible ? null : PasswordTransformationMethod.getInstance());
        // Keeps the cursor after the last character after each switch, so typing continues at the
        // end.
        setSelection(length());
        Drawable[] d = getCompoundDrawables();
        // mShown appears while the text is readable, and mHidden, the struck-through eye, appears
        // while it is masked.
        setCompoundDrawables(d[0], d[1], mVisible ? mShown : mHidden, d[3]);
    }

    /** A grey eye, 18dp square, struck through when crossed. */
    private Drawable createEye(boolean crossed) {
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (18 * density);
        float inset = 2 * density;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1.5f * density);
        paint.setStyle(Paint.Style.STROKE);
        Canvas canvas = new Canvas(bitmap);
        // At density 2 the size is 36, so the oval spans x 4 to 32 and y 9 to 27, and the pupil
        // has radius 4.5, centred at 18, 18.
        canvas.drawOval(inset, size / 4f, size - inset, size * 3 / 4f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(size / 2f, size / 2f, size / 8f, paint);
        if (crossed) {
            canvas.drawLine(inset, size - inset, size - inset, inset, paint);
        }
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
