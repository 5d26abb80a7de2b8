/*
 * Parses a JSON response envelope with errorCode, message, status and body fields into a
 * GSHttpResponse with a typed body. parseResult makes a fastjson pass first, only to log the error
 * code and, when isBeixiao holds, to pass certain codes to PassportAPI for token refresh. It then
 * calls the superclass parse and builds the result from mJsonObjectResponse. getResult returns
 * whatever that parse stored.
 */
package com.soldador.largeclasshomework.base.net.callback

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.soldador.axxolcomm.utils.NGLog
import com.soldador.axxolcomm.utils.ReportLog
import com.soldador.axxolcomm.utils.UtilsInitializer
import com.soldador.passport.PassportAPI
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.AbsGsCallback
import com.solvadex.net.callback.GSHttpResponse
import com.solvadex.utils.LangUtil

abstract class LCGroupJsonCallback<E> : AbsGsCallback<GSHttpResponse<E>>() {
    /**
     * Set only by parseResult when mJsonObjectResponse is non-null. Until then it is null.
     */
    private var mResponseObject: GSHttpResponse<E>? = null

    override fun parseResult() {
        // An empty response returns before super.parseResult, so no result object is built.
        if (TextUtils.isEmpty(mResponse)) {
            ReportLog.log("parseResult", "mResponse空")
            return
        }

        try {
            val obj = JSON.parseObject(mResponse)
            mErrorCode = obj.getString("errorCode")
            val msg = obj.getString("message")
            if (mErrorCode != null) {
                ReportLog.log("passPort", "errorCode = " + mErrorCode + " message =" + msg)
                NGLog.d("mmm, errorCode = " + mErrorCode + " message =" + msg)
            }
            // Token refresh is handed over only under isBeixiao, and only for the listed error
            // codes.
            if (UtilsInitializer.isBeixiao()) {
                if ("1003" == mErrorCode || "1006" == mErrorCode
                    || "1007" == mErrorCode ||
                    "1009" == mErrorCode || "1013" == mErrorCode ||
                    "1012" == mErrorCode
                    || "1014" == mErrorCode
                ) {
                    PassportAPI.getInstance().refreshTokenCallback(mErrorCode, msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ReportLog.log("passPort", "解析异常，msg=" + e.message)
        }
        super.parseResult()
        if (mJsonObjectResponse != null) {
            mResponseObject = GSHttpResponse()
            mResponseObject?.code = mJsonObjectResponse!!.optString("errorCode", "")
            // This overwrites the code from the first pass. A missing errorCode becomes "" here
            // rather than null.
            mErrorCode = mResponseObject?.code
            mResponseObject?.message = mJsonObjectResponse!!.optString("message", "")
            mResponseObject?.status = mJsonObjectResponse!!.optInt("status", 0)
            val bodyJson = mJsonObjectResponse!!.optString("body")
            if (!LangUtil.isEmpty(bodyJson)) {
                try {
                    // The body string is converted to E using bodyType. On failure, the error
                    // listener is told and body stays null.
                    mResponseObject?.body = GSRequest.getConverterFactory()
                        .StringToObjectConverter<E>(bodyType).convert(bodyJson)
                } catch (error: Exception) {
                    GSRequest.getCallbackErrorListener().onError(null, mUrl, errorCode, mResponse)
                }
            }
        }
    }

    override fun getResult(): GSHttpResponse<E>? {
        return mResponseObject
    }
}
