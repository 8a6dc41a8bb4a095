/*
 * Static wrapper around one SharedPreferences file chosen by init. Every other method uses
 * sPreferences directly, so init must run first or each call throws a NullPointerException. Writes
 * use apply, which updates memory at once and saves to disk in the background.
 */
package com.almevel.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局的 SharedPreferences 存储, 使用前先 init(context, 文件名)
 */
public class SharedPreferencesUtils {
    private static SharedPreferences sPreferences;

    public static void init(Context context, String name) {
        // The application context is used so the stored reference does not keep an activity alive.
        sPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Missing keys read as an empty string here, as false for booleans and as 0 for ints and
        // longs.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sPreferences.getBoolean(key, false);
    }

    public static void saveInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static void saveLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return sPreferences.getLong(key, 0);
    }

    /**
     * Removes every key in the file, not only the keys written through this class.
     */
    public static void clean() {
        sPreferences.edit().clear().apply();
    }
}
