/*
 * Stand-in for Umeng crash reporting (com.umeng.umcrash), which Maven Central does not serve: only
 * the members this app calls. It keeps the extra crash information and callback it is given and
 * reports nothing.
 */
package com.umeng.umcrash;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UMCrash {

    private static final Map<String, String> customInfo = new LinkedHashMap<>();
    private static IUMCrashCallbackWithType callback;

    private UMCrash() {
    }

    public static void registerUMCrashCallback(IUMCrashCallbackWithType callback) {
        UMCrash.callback = callback;
    }

    /** Keeps key = value for crash reports (a later value replaces an earlier one). */
    public static void addCustomInfo(String key, String value) {
        synchronized (customInfo) {
            customInfo.put(key, value);
        }
    }
}
