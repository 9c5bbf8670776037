// Stands in for com.tencent.liteav.demo.play.controller.TCControllerWindow (SuperPlayer demo module,
// not served): only its share listener is used; SuperPlayerView draws the controls itself.
package com.tencent.liteav.demo.play.controller;

/**
 * Holder of the share callback of the player's window controls.
 */
public final class TCControllerWindow {

    private TCControllerWindow() {
    }

    public interface OnShareClickListener {
        void onShareClickListener();
    }
}
