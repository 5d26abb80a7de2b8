/*
 * Each call looks up the named preferences file through the application, so GSBaseApplication must
 * be set up before any call. Writes use apply, which changes the values in memory at once and
 * saves them to disk in the background.
 */
package com.solvadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvadex.base.GSBaseApplication;

/**
 * Reads and writes single values in a named SharedPreferences file of the app.
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences sp(String spName) {
        return GSBaseApplication.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when there is none. */
    public static String getStringValueFromSP(String spName, String key) {
        return getStringValueFromSP(spName, key, "");
    }

    public static String getStringValueFromSP(String spName, String key, String defValue) {
        // defValue is returned when the key is absent; a key stored with another type makes
        // getString throw ClassCastException.
        return sp(spName).getString(key, defValue);
    }

    public static void setStringDataIntoSP(String spName, String key, String value) {
        sp(spName).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValueFromSP(String spName, String key, boolean defValue) {
        return sp(spName).getBoolean(key, defValue);
    }

    public static void setBooleanDataIntoSP(String spName, String key, boolean value) {
        sp(spName).edit().putBoolean(key, value).apply();
    }
}
