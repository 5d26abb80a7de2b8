/*
 * Sends debug, info, warning and error lines to Logcat, each under the tag SolvaDex.
 */
package com.solvadex.base.log;

import android.util.Log;

/**
 * Logcat output of the base library, all under one tag.
 */
public final class LogUtil {
    private static final String TAG = "SolvaDex";

    private LogUtil() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
