package com.galtario.zxxy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Status bar color and icon color of an activity window.
 */
public class StatusBarUtil {

    /**
     * Paints the status bar in the given color.
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // A translucent status bar would override the color, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Makes the status bar transparent and lets the content draw behind it; the layout pads
     * itself with getStatusBarHeight.
     */
    public static void setTransparentForWindow(Activity activity) {
        Window window = activity.getWindow();
        // Content is laid out under the status bar, so the transparent bar shows the content
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        setColor(activity, Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons and text, for light backgrounds.
     */
    public static void setDarkMode(Activity activity) {
        setLightStatusBars(activity, true);
    }

    /**
     * Light status bar icons and text, for dark backgrounds.
     */
    public static void setLightMode(Activity activity) {
        setLightStatusBars(activity, false);
    }

    /**
     * light true means dark icons, which is why setDarkMode passes true.
     */
    private static void setLightStatusBars(Activity activity, boolean light) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the system dimension is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
