package com.galtario.zxxy.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Reports the soft keyboard opening and closing, judged from the height of the visible part of
 * the activity's window.
 */
public class SoftKeyBoardListener {

    /** A change of the visible height smaller than this is not taken for the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private int visibleHeight;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance stays alive through the layout listener it registers on the decor view.
        new SoftKeyBoardListener(activity.getWindow().getDecorView(), listener);
    }

    private SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // The first layout only records the baseline height.
            if (visibleHeight == 0) {
                visibleHeight = height;
            } else if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardShow(visibleHeight - height);
                visibleHeight = height;
            } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardHide(height - visibleHeight);
                visibleHeight = height;
            }
        });
    }
}
