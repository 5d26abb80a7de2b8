package com.solvadex.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

/**
 * App version, system version and device id, read from the application on first use.
 */
public class DeviceInfoBean {
    private static final String SP_NAME = "gs_device_info";
    private static final String KEY_DEVICE_ID = "deviceId";

    private String appVersion;
    private String deviceId;

    /**
     * versionName of the app, e.g. "5.2.0" or "5.2.0.2307011200".
     */
    public String getAppVersion() {
        if (appVersion == null) {
            String name = null;
            try {
                Context context = GSBaseApplication.getApplication();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                name = info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            appVersion = name == null ? "" : name;
        }
        return appVersion;
    }

    /**
     * The app version without a build time part: the first three numeric parts of versionName,
     * so "5.2.0.2307011200" and "5.2.0_2307011200" both give "5.2.0".
     */
    public String getAppVersionNoHasTime() {
        String version = getAppVersion();
        int cut = indexOfAny(version, '_', '-', ' ');
        if (cut >= 0) {
            version = version.substring(0, cut);
        }
        String[] parts = version.split("\\.");
        if (parts.length <= 3) {
            return version;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences sp = GSBaseApplication.getApplication()
                    .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            String saved = sp.getString(KEY_DEVICE_ID, "");
            if (TextUtils.isEmpty(saved)) {
                saved = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_DEVICE_ID, saved).apply();
            }
            deviceId = saved;
        }
        return deviceId;
    }

    public String getSystemType() {
        return "android";
    }

    /**
     * The SDK level of the system, comparable with Build.VERSION_CODES.
     */
    public int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True when {@code version} is newer than this app's version, compared part by part as
     * numbers ("5.10.0" is newer than "5.9.3"); a missing part counts as 0.
     */
    public boolean isLargeVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        String[] other = version.trim().split("\\.");
        String[] mine = getAppVersionNoHasTime().split("\\.");
        int n = Math.max(other.length, mine.length);
        for (int i = 0; i < n; i++) {
            long a = i < other.length ? toNumber(other[i]) : 0;
            long b = i < mine.length ? toNumber(mine[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static long toNumber(String part) {
        StringBuilder digits = new StringBuilder();
        for (char c : part.toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(digits.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int indexOfAny(String s, char... chars) {
        int found = -1;
        for (char c : chars) {
            int i = s.indexOf(c);
            if (i >= 0 && (found < 0 || i < found)) {
                found = i;
            }
        }
        return found;
    }
}
