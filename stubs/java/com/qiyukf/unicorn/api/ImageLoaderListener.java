/*
 * Stand-in for the QiYu customer-service SDK (com.qiyukf), which Maven Central does not serve:
 * only the members this app calls; it opens no chat, sends no message and never reports unread
 * messages. Options and user info are kept as set.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Told when an image the SDK asked for has loaded or failed. */
public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable cause);
}
