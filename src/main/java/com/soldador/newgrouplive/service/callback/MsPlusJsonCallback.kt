/*
 * Parses a raw JSON reply whose top level carries message, resultType, success and appendData into
 * an MsPlusHttpResponse, converting appendData to the caller's body type through the converter
 * factory taken from GSRequest. parseResult fills mResponseObject and getResult hands it back, so
 * getResult gives null until a non-empty response has been parsed.
 */
package com.soldador.newgrouplive.service.callback

import android.text.TextUtils
import com.soldador.axxolcomm.utils.ReportLog
import com.soldador.newgrouplive.service.entity.MsPlusHttpResponse
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.AbsGsCallback
import com.solvadex.utils.LangUtil
import org.json.JSONObject

/**
 * axx 线平台返回的解析
 */
abstract class MsPlusJsonCallback<E> : AbsGsCallback<MsPlusHttpResponse<E>>() {

    private var mResponseObject: MsPlusHttpResponse<E>? = null


    override fun parseResult() {

        if (TextUtils.isEmpty(mResponse)) {
            ReportLog.error("passPort", "passPort mResponse is null")
            return
        }

        mJsonObjectResponse = JSONObject(mResponse)
        if (mJsonObjectResponse != null) {
            mResponseObject = MsPlusHttpResponse()
            mResponseObject?.message = mJsonObjectResponse!!.optString("message", "")
            mResponseObject?.resultType = mJsonObjectResponse!!.optString("resultType", "")
            mResponseObject?.success = mJsonObjectResponse!!.optBoolean("success", false)
            // optString without a default yields an empty string when the key is absent, and an
            // object value comes back as its JSON text, which is what the converter then receives;
            // an empty value skips conversion and leaves appendData unset.
            val appendData = mJsonObjectResponse!!.optString("appendData")
            if (!LangUtil.isEmpty(appendData)) {
                try {
                    mResponseObject?.appendData = GSRequest.getConverterFactory().StringToObjectConverter(getBodyType()).convert(appendData) as E
                } catch (e: Exception) {
                    ReportLog.error("NewLiveService", "接口解析异常: message = ${e.message}")
                    GSRequest.getCallbackErrorListener().onError(null, mUrl, getErrorCode(), mResponseObject?.message ?: "接口解析异常")
                }
            }
        }
    }

    override fun getResult(): MsPlusHttpResponse<E>? {
        return mResponseObject
    }
}
