package com.solvadex.utils;

import android.util.Log;

/**
 * Writes caught throwables to logcat with their stack traces.
 */
public final class LOGGER {
    private static final String TAG = "LOGGER";

    private LOGGER() {
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void log(String where, Throwable e) {
        Log.e(TAG, where + ": " + e, e);
    }
}
