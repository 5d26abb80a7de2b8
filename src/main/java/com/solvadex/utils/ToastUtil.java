package com.solvadex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.solvadex.base.GSBaseApplication;

/**
 * Short toasts. Calls from other threads are moved to the main thread.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    /** Shows {@code msg} with the application context. */
    public static void showToast(String msg) {
        show(GSBaseApplication.getApplication(), msg);
    }

    /** Shows {@code msg}; a null context falls back to the application, an empty text shows nothing. */
    public static void show(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context ctx = context != null ? context.getApplicationContext() : GSBaseApplication.getApplication();
        if (ctx == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
