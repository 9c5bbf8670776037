/*
 * Nested scroll view that decides, on each move, whether its parent may intercept the touch
 * stream. It stores the raw position at finger down and compares the whole distance moved since
 * then. Horizontal drags, and vertical drags past either scroll edge, are released to the parent;
 * other vertical drags are kept. Every event then goes through the normal dispatch.
 */
package com.galtario.zxxy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

public class NoConflictScrollView extends NestedScrollView {
    private float mStartX;
    private float mStartY;

    public NoConflictScrollView(Context context) {
        super(context);
    }

    public NoConflictScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoConflictScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getRawX();
                mStartY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float rawY = ev.getRawY();
                float rawX = ev.getRawX();
                // Equal horizontal and vertical distances fall to the else branch and go to the
                // parent. For example, a press at y 500 that moves to y 560 while x changes by 10
                // gives yD 60, a downward drag, which is released only when the view is already at
                // its top.
                float xD = rawX-mStartX;
                float yD = rawY-mStartY;
                if (Math.abs(yD) > Math.abs(xD)) {
                    if (yD > 0 && !canScrollVertically(-1)) {
                        //当手指从上往下滑动，并且已到顶部的时候，允许父控件拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else if (yD < 0 && !canScrollVertically(1)) {
                        //当手指从下往上滑动，并且已到底部的时候，允许父控件拦截事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else {
                        //其余情况由自身处理，请求父控件不要拦截事件
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }else {
                    //当左右移动的时候，允许父控件拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }
}
