package com.galtario.zxxy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Version of the installed app.
 */
public class APKVersionCodeUtils {

    /**
     * The versionCode from the package manager, or 0 if the package is not found.
     */
    public static long getVersionCode(Context context) {
        try {
            // A long, since newer Android versions put versionCodeMajor in the upper 32 bits.
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
