/*
 * Stand-in for the EaseUI kit of the Hyphenate (Easemob) IM SDK: the singleton that holds the
 * new-message notifier.
 */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private EaseNotifier notifier = new EaseNotifier(null);

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    /** Start of the process: a fresh notifier that posts to this app's notification tray. */
    public synchronized void init(Context context) {
        notifier = new EaseNotifier(context.getApplicationContext());
    }

    public synchronized EaseNotifier getNotifier() {
        return notifier;
    }
}
