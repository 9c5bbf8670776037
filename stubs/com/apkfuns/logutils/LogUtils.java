// Stands in for com.apkfuns.logutils.LogUtils (not served): logs any object onto android.util.Log.
package com.apkfuns.logutils;

import android.util.Log;

/**
 * Static log calls tagged with the calling class.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(Object message) {
        // Plain String.valueOf here; the library formats collections.
        Log.d(tag(), String.valueOf(message));
    }

    public static void e(Object message) {
        Log.e(tag(), String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(tag(), String.valueOf(message));
    }

    /**
     * Simple name of the class that called d, e or i (two frames above this one).
     */
    private static String tag() {
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
