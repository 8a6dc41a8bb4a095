/*
 * Stores and reads back the most recent publish URL in a private preferences file named
 * live_cache, under one key. Reading when nothing has been saved returns an empty string.
 */
package com.melveren.cloudpiano.Live.utils;

import android.content.Context;

/**
 * 记住最近一次的推流地址
 */
public class Cache {
    private static final String PREFS = "live_cache";
    private static final String KEY_URL = "url";

    public static void saveURL(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_URL, url).apply();
    }

    public static String retrieveURL(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URL, "");
    }
}
