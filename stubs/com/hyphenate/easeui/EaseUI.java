// A plain stand-in for Hyphenate's EaseUI kit (com.hyphenate.easeui.EaseUI): init and the notifier, nothing shown.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores its arguments and returns true; EaseUI's own init starts the Hyphenate client here.
     */
    public synchronized boolean init(Context context, Object options) {
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
