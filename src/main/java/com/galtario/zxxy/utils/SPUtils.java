/*
 * Wraps a named SharedPreferences file, opened in private mode from the application context. Each
 * getInstance call builds a new wrapper, but getSharedPreferences gives the same store for the
 * same name, so wrappers of one name see each other's writes.
 */
package com.galtario.zxxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtario.zxxy.base.MyApp;

/**
 * Reads and writes one SharedPreferences file of the application. Missing keys give "", -1 or
 * false unless a default is passed.
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        // MyApp.getApplication() must already return the application before any instance is built.
        sp = MyApp.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * The default file, "spUtils".
     */
    public static SPUtils getInstance() {
        return new SPUtils("spUtils");
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        // -1 marks a missing key, so a real value of -1 cannot be told apart from an absent one.
        return sp.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // read right afterwards already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
