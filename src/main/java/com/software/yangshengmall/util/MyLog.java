/*
 * Sends each message straight to Log.d under the given tag.
 */
package com.software.yangshengmall.util;

import android.util.Log;

public class MyLog {
    public static void logMessage(String tag, String msg) {
        Log.d(tag, msg);
    }
}
