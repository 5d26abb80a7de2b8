/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve
 * (the newer com.tencent.mm.opensdk is served and used as is): sign-in and sharing go through the
 * WeChat app, so only the members this app calls are here. The IWXAPI from WXAPIFactory reports
 * WeChat as not installed and sends nothing; handleIntent decodes a response only from the
 * intent extras named in WXAPIFactory.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Sharing a message to a WeChat chat. */
public final class SendMessageToWX {

    public static final int TYPE = 2;

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        /** Share to a chat (session). */
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
