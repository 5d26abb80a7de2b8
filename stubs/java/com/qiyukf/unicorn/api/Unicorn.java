/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

import com.qiyukf.nimlib.sdk.RequestCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public final class Unicorn {

    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static boolean initialized;
    private static YSFUserInfo userInfo;
    private static final Set<UnreadCountChangeListener> unreadListeners = new LinkedHashSet<>();

    private Unicorn() {
    }

    /** Keeps the app key's options and image loader. */
    public static boolean config(Context context, String appKey, YSFOptions options,
                                 UnicornImageLoader imageLoader) {
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        return true;
    }

    public static boolean isInit() {
        return initialized;
    }

    public static void initSdk() {
        initialized = true;
    }

    /** Keeps the user info (null clears it). */
    public static boolean setUserInfo(YSFUserInfo userInfo) {
        Unicorn.userInfo = userInfo;
        return true;
    }

    /** Keeps the user info and reports success at once. */
    public static boolean setUserInfo(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        setUserInfo(userInfo);
        if (callback != null) {
            callback.onSuccess(null);
        }
        return true;
    }

    /** No chat screen here: nothing opens. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "customer-service chat is not available in this build");
    }

    /** add true registers the listener, false removes it; unread counts never change here. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (listener == null) {
            return;
        }
        if (add) {
            unreadListeners.add(listener);
        } else {
            unreadListeners.remove(listener);
        }
    }

    public static void clearCache() {
    }

    /** Forgets the user info. */
    public static void logout() {
        userInfo = null;
    }
}
