/*
 * Each getInstance call returns a new wrapper around the application context, and registerReceiver
 * registers through that context. A receiver therefore stays registered beyond the activity that
 * asked for it until it is unregistered.
 */
package com.software.yangshengmall.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 在 Application 上注册广播接收者，应用内发出的广播都能收到
 */
public class LocalBroadcastManager {
    private final Context context;

    private LocalBroadcastManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }
}
