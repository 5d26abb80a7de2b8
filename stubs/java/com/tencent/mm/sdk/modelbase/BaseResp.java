/*
 * Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve
 * (the newer com.tencent.mm.opensdk is served and used as is): sign-in and sharing go through the
 * WeChat app, so only the members this app calls are here. The IWXAPI from WXAPIFactory reports
 * WeChat as not installed and sends nothing; handleIntent decodes a response only from the
 * intent extras named in WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** WeChat's answer to a request: its type, error code and text, and the request's transaction. */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    /** Intent extras the stand-in's handleIntent reads the common fields from. */
    public static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String KEY_TRANSACTION = "_wxapi_baseresp_transaction";

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    /** Reads errCode, errStr and transaction from the extras. */
    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
