/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve
 * (the newer com.tencent.mm.opensdk is served and used as is): sign-in and sharing go through the
 * WeChat app, so only the members this app calls are here. The IWXAPI from WXAPIFactory reports
 * WeChat as not installed and sends nothing; handleIntent decodes a response only from the
 * intent extras named in WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Decodes a WeChat response carried by the intent and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
