/*
 * Measures and clears the app's cache directories and formats byte counts for display.
 * getTotalCacheSize adds the recursive size from getFolderSize for the internal cache, plus the
 * external cache when external storage is mounted, and turns the sum into a label with
 * getFormatSize. clearAllCache uses the recursive deleteDir on the same two directories. Every
 * method is static and reads the Context from MyApp.getApplication(), so the application object
 * must exist before any call.
 */
package com.galtario.zxxy.mvp.manager;

import android.content.Context;
import android.os.Environment;

import com.galtario.zxxy.base.MyApp;

import java.io.File;
import java.math.BigDecimal;

/**
 * 清理数据管理
 */

public class DataCleanManager {

    
    /**
     * 获取总缓存数据
     *
     * @return
     */
    public static String getTotalCacheSize() {
        // The sizes are summed as raw bytes, and formatting happens only once at the end, so no
        // rounding error builds up across the two directories.
        Context context = MyApp.getApplication();
        long cacheSize = 0;
        try {
            cacheSize = getFolderSize(context.getCacheDir());
            // The external cache is counted only while storage is mounted, because otherwise it
            // can't be read.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                cacheSize += getFolderSize(context.getExternalCacheDir());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If anything throws here, the caller gets an empty label instead of a partial size.
            return "";
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存数据
     *
     * @return
     */
    public static boolean clearAllCache() {
        Context context = MyApp.getApplication();
        // The return value reflects only the internal cache. The result of deleting the external
        // cache is ignored.
        boolean success = deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
        return success;
    }

    /**
     * 删除文件夹
     *
     * @param dir
     * @return
     */
    private static boolean deleteDir(File dir) {
        // Children are deleted depth-first before their parent, because File.delete cannot remove
        // a directory that still has entries.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The walk stops at the first entry that can't be removed, leaving the rest in
                // place.
                if (!success)
                    return false;
            }
        }
        // Also reached for a plain file or a null dir (an unavailable external cache, nothing to
        // delete); otherwise returns true only if the entry itself was removed.
        return dir == null || dir.delete();
    }

    /**
     * 获取文件夹大小
     *
     * @param file
     * @return
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // A null argument or a non-directory makes fileList null. The resulting exception is
            // caught below, so the method returns 0 for that case.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i]);
                } else {
                    // For each plain file, its length in bytes is added. Subdirectories are summed
                    // by recursion, so the total covers the whole tree.
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            // On failure partway through, the bytes counted so far are returned rather than an
            // error.
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化字符串
     *
     * @param size
     * @return
     */
    public static String getFormatSize(double size) {
        // Each unit step divides by 1024, and the first unit whose value is at least 1 is chosen.
        // For example, 1536 gives K = 1.5, then M < 1, so the result is "1.50K". 500 bytes gives K
        // < 1, so the result is "0K". 3145728 gives M = 3.0, so the result is "3.00M".
        double K = size / 1024.0;
        if (K < 1) {
            return "0K";
        }
        double M = K / 1024.0;
        if (M < 1) {
            // Double.toString gives a short decimal text, so setScale(2, HALF_UP) rounds what is
            // printed. For example, K = 1.005 becomes "1.01".
            return new BigDecimal(Double.toString(K)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "K";
        }
        double G = M / 1024.0;
        if (G < 1) {
            return new BigDecimal(Double.toString(M)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "M";
        }
        double T = G / 1024.0;
        if (T < 1) {
            return new BigDecimal(Double.toString(G)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString()
                    + "GB";
        }
        return new BigDecimal(T).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString()
                + "TB";
    }

}
