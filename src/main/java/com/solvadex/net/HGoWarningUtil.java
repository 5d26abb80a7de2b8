package com.solvadex.net;

import android.util.Log;

/**
 * Raises an alarm about a failure that operations should hear of (engine start-up, scoring...).
 * Alarms go to logcat under the tag "HGoWarning" with their type, title, code and detail.
 */
public final class HGoWarningUtil {
    private static final String TAG = "HGoWarning";

    private HGoWarningUtil() {
    }

    /**
     * @param type   alarm type, e.g. 105 engine start-up, 106 scoring
     * @param title  short description
     * @param code   error code of the failing part
     * @param detail raw details
     */
    public static void sendWarn(int type, String title, int code, String detail) {
        Log.w(TAG, "type=" + type + " title=" + title + " code=" + code + " detail=" + detail);
    }
}
