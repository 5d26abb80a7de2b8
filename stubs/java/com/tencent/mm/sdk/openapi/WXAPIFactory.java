/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve
 * (the newer com.tencent.mm.opensdk is served and used as is): sign-in and sharing go through the
 * WeChat app, so only the members this app calls are here. The IWXAPI from WXAPIFactory reports
 * WeChat as not installed and sends nothing; handleIntent decodes a response only from the
 * intent extras named in WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {

    /**
     * Intent extra (int) with the type of the response an intent carries; handleIntent decodes
     * nothing without it. The response's fields come from BaseResp.KEY_ERR_CODE, KEY_ERR_STR,
     * KEY_TRANSACTION and, for sign-in (type SendAuth.TYPE), SendAuth.Resp.KEY_CODE.
     */
    public static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NotInstalledApi();
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi();
    }

    /** WeChat is never installed here, so nothing registers and no request is sent. */
    private static final class NotInstalledApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || extras.getInt(KEY_COMMAND_TYPE, 0) == 0) {
                return false;
            }
            int type = extras.getInt(KEY_COMMAND_TYPE);
            BaseResp resp = type == SendAuth.TYPE ? new SendAuth.Resp() : new TypedResp(type);
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }

    /** A decoded response of a type this stand-in has no class for (pay is 5). */
    private static final class TypedResp extends BaseResp {
        private final int type;

        TypedResp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
