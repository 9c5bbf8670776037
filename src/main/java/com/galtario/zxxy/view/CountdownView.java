/*
 * Text view that counts down after start is called, showing the remaining whole seconds through
 * the hint format on each tick and then a fixed text at the end. start makes the view unclickable
 * and builds a new timer that captures the current default text, so a later setDefaultStr does not
 * affect a running countdown. onFinish restores that text and makes the view clickable again.
 * Detaching cancels the timer, and attaching makes the view clickable.
 */
package com.galtario.zxxy.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CountdownView extends AppCompatTextView {

    private MyCountDownTimer countDownTimer;

    /**
     * Milliseconds, passed straight to CountDownTimer.
     */
    private int mTotalMillis = 60 * 1000; //默认60秒

    private String hint = "%d秒"; //默认提示文字

    private String defaultStr = "获取验证码";//默认文本

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmTotalMillis(int mTotalMillis) {
        this.mTotalMillis = mTotalMillis;
    }

    public void setDefaultStr(String defaultStr) {
        this.defaultStr = defaultStr;
    }

    public void setHint(String hint) {
        // A hint without %d is replaced by the default, so the format string keeps a slot for the
        // seconds.
        this.hint = hint.contains("%d") ? hint : "%d秒";
    }

    public void start() {
        setClickable(false);
        countDownTimer = new MyCountDownTimer(mTotalMillis, 1000, defaultStr);
        countDownTimer.start();
    }

    public void stop() {
        if (countDownTimer != null) {
            // Cancelling does not call onFinish, so the last tick's text stays and the view stays
            // unclickable.
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setClickable(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * 自定义倒计时
     */
    class MyCountDownTimer extends CountDownTimer {

        private String str;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, String str) {
            super(millisInFuture, countDownInterval);
            this.str = str;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated by the integer division: with 59500 ms left, the default hint
            // shows 59秒.
            setText(String.format(hint, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            setText(str);
            setClickable(true);

        }
    }
}
