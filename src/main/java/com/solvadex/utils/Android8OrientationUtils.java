package com.solvadex.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" when a
 * translucent or floating activity asks for a fixed orientation. These helpers find such an
 * activity and clear the orientation its manifest asked for.
 */
public final class Android8OrientationUtils {

    private Android8OrientationUtils() {
    }

    /**
     * True when the activity's theme makes its window translucent, floating or swipe-to-dismiss.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        boolean isTranslucentOrFloating = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) windowField.get(null);
            TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            LOGGER.log("Android8OrientationUtils.isTranslucentOrFloating", e);
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets the activity's requested orientation to unspecified.
     *
     * @return true when the activity info could be changed
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info == null) {
                return false;
            }
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            LOGGER.log("Android8OrientationUtils.fixOrientation", e);
            return false;
        }
    }
}
