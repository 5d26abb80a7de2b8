/*
 * Stand-in for Umeng Share (com.umeng.socialize), which Maven Central does not serve: sharing goes
 * through the share platforms' apps, so only the members this app calls are here. The share
 * contents (web page, mini program, image) are plain value objects; nothing is sent anywhere.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share or to use as a thumbnail: a drawable resource, a URL, a bitmap or bytes. */
public class UMImage extends BaseMediaObject {

    private int resourceId;
    private String url;
    private Bitmap bitmap;
    private byte[] bytes;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, byte[] bytes) {
        this.bytes = bytes;
    }
}
