/*
 * Small working replacement for OkGo (com.lzy.okgo), which Maven Central does not serve: a thin
 * layer over OkHttp 4 with only the members this app calls. OkGo holds the one shared
 * OkHttpClient that requests run on.
 */
package com.lzy.okgo;

import okhttp3.OkHttpClient;

public final class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** The shared client (never null). */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
