/*
 * Shows toasts on the UI thread. One overload posts to a caller-supplied Handler. The others look
 * up the current activity through BaseSdkConfig's weak reference and use runOnUiThread, doing
 * nothing when no activity is held or it has been collected.
 */
package com.soldador.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.soldador.base.BaseSdkConfig;

import java.lang.ref.WeakReference;

public class InMainUtil {

    public static void showInMain(Context mContext, Handler handler, String msg) {
        // The toast runs on whatever thread the handler's looper belongs to, so the caller must
        // pass a main-thread handler.
        handler.post(() -> ToastUtil.show(mContext, msg));
    }

    public static void showInMain(Context mContext, String msg) {
        WeakReference<Activity> activityWeakReference = BaseSdkConfig.INSTANCE.getCurrentMActivity();
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            // The reference is read again and null-checked because the activity may be collected
            // between the two get() calls.
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.runOnUiThread(() -> ToastUtil.show(activity, msg));
            }
        }
    }

    public static void showInMain(String msg) {
        WeakReference<Activity> activityWeakReference = BaseSdkConfig.INSTANCE.getCurrentMActivity();
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.runOnUiThread(() -> ToastUtil.show(activity, msg));
            }
        }
    }

    /**
     * Works the same way as showInMain(String) but calls ToastUtil.showLong.
     */
    public static void showInMainLong(String msg) {
        WeakReference<Activity> activityWeakReference = BaseSdkConfig.INSTANCE.getCurrentMActivity();
        if (activityWeakReference != null && activityWeakReference.get() != null) {
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.runOnUiThread(() -> ToastUtil.showLong(activity, msg));
            }
        }
    }
}
