// Stands in for com.tencent.liteav.demo.play.SuperPlayerView (SuperPlayer demo module, not served).
// A video player is a renderer and a device, so this is a plain stand-in: it takes the model, keeps
// the play mode and state, shows the title, and offers play/pause, full screen and share controls.
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.liteav.demo.play.controller.TCControllerWindow;

/**
 * Player stand-in. Modes: 1 window, 2 full screen, 3 floating. States: 1 playing, 2 paused,
 * 4 ended (0 before anything is played). Nothing is decoded: a video plays until endPlay().
 */
public class SuperPlayerView extends FrameLayout {
    private static final int MODE_WINDOW = 1;
    private static final int MODE_FULLSCREEN = 2;
    private static final int MODE_FLOAT = 3;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_END = 4;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private final TextView title;
    private final TextView playPause;
    private final TextView fullScreen;
    private int playMode = MODE_WINDOW;
    private int playState = STATE_IDLE;
    private int windowHeight;
    private boolean halted;
    private OnSuperPlayerViewCallback callback;
    private TCControllerWindow.OnShareClickListener shareListener;

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        title = control("", Gravity.TOP | Gravity.START);
        TextView share = control("分享", Gravity.TOP | Gravity.END);
        share.setOnClickListener(v -> {
            if (shareListener != null) shareListener.onShareClickListener();
        });
        playPause = control("", Gravity.BOTTOM | Gravity.START);
        playPause.setOnClickListener(v -> {
            if (playState == STATE_PLAYING || playState == STATE_PAUSE) {
                playState = playState == STATE_PLAYING ? STATE_PAUSE : STATE_PLAYING;
                update();
            }
        });
        fullScreen = control("全屏", Gravity.BOTTOM | Gravity.END);
        fullScreen.setOnClickListener(v -> requestPlayMode(playMode == MODE_FULLSCREEN ? MODE_WINDOW : MODE_FULLSCREEN));
        update();
    }

    private TextView control(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void update() {
        playPause.setText(playState == STATE_PLAYING && !halted ? "暂停" : "播放");
        playPause.setVisibility(playState == STATE_PLAYING || playState == STATE_PAUSE ? VISIBLE : INVISIBLE);
        fullScreen.setText(playMode == MODE_FULLSCREEN ? "退出全屏" : "全屏");
    }

    /**
     * Starts the model's video from the beginning and shows its title.
     */
    public void playWithModel(SuperPlayerModel model) {
        title.setText(model.title);
        playState = STATE_PLAYING;
        update();
    }

    /**
     * The current video reaches its end (there is no decoder to do it).
     */
    public void endPlay() {
        if (playState == STATE_PLAYING || playState == STATE_PAUSE) {
            playState = STATE_END;
            update();
        }
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Switches mode (full screen fills the parent) and reports entering or leaving full screen and
     * the floating window.
     */
    public void requestPlayMode(int mode) {
        if (mode == playMode) return;
        int old = playMode;
        playMode = mode;
        update();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (mode == MODE_FULLSCREEN) {
            windowHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (old == MODE_FULLSCREEN) {
            params.height = windowHeight;
        }
        setLayoutParams(params);
        if (callback == null) return;
        if (old == MODE_FULLSCREEN) callback.onStopFullScreenPlay();
        if (mode == MODE_FULLSCREEN) callback.onStartFullScreenPlay();
        else if (mode == MODE_FLOAT) callback.onStartFloatWindowPlay();
    }

    /**
     * The screen leaves: a playing video halts but still reads as playing (state 1) until onResume.
     */
    public void onPause() {
        halted = playState == STATE_PLAYING;
        update();
    }

    public void onResume() {
        halted = false;
        update();
    }

    /**
     * Drops the callbacks; the view takes no more part in the screen.
     */
    public void release() {
        callback = null;
        shareListener = null;
    }

    /**
     * Stops playback and clears the title.
     */
    public void resetPlayer() {
        playState = STATE_IDLE;
        title.setText("");
        update();
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setOnShareClickListener(TCControllerWindow.OnShareClickListener listener) {
        this.shareListener = listener;
    }
}
