/*
 * Each method checks Variables.isDebug at call time, so a flag changed while the app is running
 * takes effect on the next call.
 */
package com.soldador.base.global;

import android.util.Log;

/**
 * The app's log: written only in debug runs (Variables.isDebug).
 */
public class GSLog {

    public static void d(String tag, String msg) {
        if (Variables.INSTANCE.isDebug()) {
            // String.valueOf turns a null msg into "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (Variables.INSTANCE.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Variables.INSTANCE.isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
