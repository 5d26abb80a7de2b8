/*
 * Turns a raw HTTP response string into an HttpResponseParse wrapper. parseResult first reads
 * errorCode and message with fastjson and, when UtilsInitializer.isBeixiao() holds, hands certain
 * codes to PassportAPI. It then runs the superclass parse and parses the text again with org.json
 * to fill status, message, fail code and fail message. Finally it converts the "data" field, or
 * "body" when "data" is empty, into bodyType through the GSRequest converter factory. getResult
 * returns whatever the latest parseResult built, so it is only meaningful after parseResult has
 * run.
 */
package com.soldador.studycenter.base.callback

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.soldador.axxolcomm.utils.NGLog
import com.soldador.axxolcomm.utils.ReportLog
import com.soldador.axxolcomm.utils.UtilsInitializer
import com.soldador.passport.PassportAPI
import com.soldador.studycenter.data.HttpResponseParse
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.AbsGsCallback
import com.solvadex.utils.LangUtil

abstract class ConverterJsonCallback<E> : AbsGsCallback<HttpResponseParse<E>>() {

    private var mResponseObject: HttpResponseParse<E>? = null

    override fun parseResult() {
        // An empty response returns here, before any object is built, so getResult keeps its
        // previous value (null on first use).
        if (TextUtils.isEmpty(mResponse)) {
            ReportLog.error("passPort", "passPort mResponse is null")
            return
        }

        //处理PassportAPI错误回调
        try {
            // Parse failures in this block are only printed by the catch below, so the passport
            // check never stops the main parse that follows.
            val jsonObject = JSON.parseObject(mResponse)
            mErrorCode = jsonObject.getString("errorCode")
            val message = jsonObject.getString("message")
            if (mErrorCode != null) {
                ReportLog.log("passPort", "errorCode = $mErrorCode message =$message")
                NGLog.d("passPortError, errorCode = $mErrorCode message =$message")
            }
            if (UtilsInitializer.isBeixiao()) {
                // Only these exact code strings are forwarded, and only when isBeixiao is true;
                // any other code is just logged above.
                if ("1003" == mErrorCode || "1006" == mErrorCode || "1007" == mErrorCode || "1009" == mErrorCode || "1013" == mErrorCode || "1012" == mErrorCode || "1014" == mErrorCode) {
                    PassportAPI.getInstance().refreshTokenCallback(mErrorCode, message)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        super.parseResult()
        mJsonObjectResponse = org.json.JSONObject(mResponse)
        if (null != mJsonObjectResponse) {
            mResponseObject = HttpResponseParse<E>()
            mResponseObject?.status = mJsonObjectResponse.optString("code", "")
            mResponseObject?.setComparableMsg(mJsonObjectResponse.optString("msg", ""))
            mResponseObject?.setFailCode(mJsonObjectResponse.optString("failCode", ""))
            mResponseObject?.setFailMsg(mJsonObjectResponse.optString("failMsg", ""))
            // This overwrites the errorCode read earlier with failCode, so from here on errorCode
            // reflects failCode, or "" when it is missing.
            mErrorCode = mResponseObject?.getFailCode()
            // Example: {"code":"0","data":"","body":"{...}"} has an empty data field, so body is
            // used; when both are empty the body field of the result stays unset.
            var jsons = mJsonObjectResponse.optString("data")
            if (TextUtils.isEmpty(jsons)) {
                jsons = mJsonObjectResponse.optString("body", "")
            }
            if (!LangUtil.isEmpty(jsons)) {
                try {
                    // bodyType comes from the superclass; the converted value is cast to E without
                    // a check.
                    mResponseObject?.body = GSRequest.getConverterFactory().StringToObjectConverter(bodyType).convert(jsons) as E
                } catch (e: Exception) {
                    ReportLog.error(TAG, "˙初始化接口解析异常: " + "message = ${e.message}")
                    // When conversion fails, status and fail fields are already set but body stays
                    // unset; the global error listener gets the URL, error code and failMsg.
                    GSRequest.getCallbackErrorListener().onError(null, mUrl, errorCode, mResponseObject?.getFailMsg())
                }
            }
        }
    }

    override fun getResult(): HttpResponseParse<E>? {
        return mResponseObject
    }

    private companion object {

        const val TAG = "ConverterJsonCallback"
    }
}
