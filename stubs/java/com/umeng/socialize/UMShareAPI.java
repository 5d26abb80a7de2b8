/*
 * Stand-in for Umeng Share (com.umeng.socialize), which Maven Central does not serve: sharing goes
 * through the share platforms' apps, so only the members this app calls are here. The share
 * contents (web page, mini program, image) are plain value objects; nothing is sent anywhere.
 */
package com.umeng.socialize;

import android.content.Context;

public final class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing is held for a share, so there is nothing to release. */
    public void release() {
    }
}
