package com.gstudentlib.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gstudentlib.base.STBaseApplication;
import com.solvadex.base.log.LogUtil;

/**
 * Opens an in-app page from a scheme address such as
 * {@code axx://rnPage?url=teacherIndex&param={...}} or {@code axx://playBack?vUrl=...}.
 * <p>
 * The address is sent as a VIEW intent limited to this app, so the page that declares the
 * scheme and host in the manifest opens with the address as its data.
 */
public final class SchemeDispatcher {

    private SchemeDispatcher() {
    }

    /**
     * @param activity the page to start from; null starts a new task from the application
     * @param url      scheme address; nothing happens when it is empty or no page handles it
     */
    public static void jumpPage(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = activity != null ? activity : STBaseApplication.getApplication();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("SchemeDispatcher: no page for " + url);
        }
    }
}
