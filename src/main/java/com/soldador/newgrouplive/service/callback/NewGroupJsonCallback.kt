/*
 * Parses replies shaped like the code/msg/body example above into a NewGroupHttpResponse in two
 * passes: first a fastjson read of the top-level errorCode and message that may trigger a token
 * refresh, then the base class's parse, after which the fields are copied from mJsonObjectResponse
 * and body is converted to the caller's type. mErrorCode is written by both passes, so when the
 * base parse yields an object, the second pass decides what getErrorCode returns.
 */
package com.soldador.newgrouplive.service.callback

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.soldador.axxolcomm.utils.NGLog
import com.soldador.axxolcomm.utils.ReportLog
import com.soldador.axxolcomm.utils.UtilsInitializer
import com.soldador.newgrouplive.service.entity.NewGroupHttpResponse
import com.soldador.passport.PassportAPI
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.AbsGsCallback
import com.solvadex.utils.LangUtil

/**
 * axx云平台返回的解析
 * {
 *     "code": "01",
 *     "msg": "正常",
 *     "body": "..."
 * }
 */
abstract class NewGroupJsonCallback<E> : AbsGsCallback<NewGroupHttpResponse<E>>() {

    private var mResponseObject: NewGroupHttpResponse<E>? = null


    override fun parseResult() {

        if (TextUtils.isEmpty(mResponse)) {
            ReportLog.error("passPort", "passPort mResponse is null")
            return
        }

        // Failures in this first pass, such as a reply that is not a JSON object, are only
        // printed, so parsing still goes on to super.parseResult below.
        try {
            val jsonObject = JSON.parseObject(mResponse)
            mErrorCode = jsonObject.getString("errorCode")

            val message = jsonObject.getString("message")
            if (mErrorCode != null) {
                ReportLog.log("passPort", "errorCode = $mErrorCode message =$message")
                NGLog.d("passPortError, errorCode = $mErrorCode message =$message")
            }
            if (UtilsInitializer.isBeixiao()) {
                // Only when isBeixiao is true, and only for these seven error codes, is the
                // passport told to refresh its token; for example errorCode 1006 triggers a
                // refresh while 1001 does not.
                if (mErrorCode == "1003" || mErrorCode == "1006" || mErrorCode == "1007" || mErrorCode == "1009" || mErrorCode == "1013" || mErrorCode == "1012" || mErrorCode == "1014") {//服务端重新生成 token
                    PassportAPI.Companion.getInstance().refreshTokenCallback(mErrorCode, message)
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        super.parseResult()

        if (mJsonObjectResponse != null) {
            mResponseObject = NewGroupHttpResponse()
            mResponseObject?.code = mJsonObjectResponse!!.optString("code", "")
            mResponseObject?.msg = mJsonObjectResponse!!.optString("msg", "")
            mResponseObject?.failCode = mJsonObjectResponse!!.optString("failCode", "")
            mResponseObject?.failMsg = mJsonObjectResponse!!.optString("failMsg", "")
            mResponseObject?.messageId = mJsonObjectResponse!!.optString("messageId", "")
            // optString defaults failCode to an empty string, so a normal reply without failCode
            // leaves mErrorCode as "" rather than null, replacing the errorCode read in the first
            // pass.
            mErrorCode = mResponseObject?.failCode

            /*
            * body 可能是空字符，为空时不解析
            * */
            val body = mJsonObjectResponse!!.optString("body")
            if (!LangUtil.isEmpty(body)) {
                try {
                    mResponseObject?.data = GSRequest.getConverterFactory().StringToObjectConverter(getBodyType()).convert(body) as E
                } catch (e: Exception) {
                    ReportLog.error("NewLiveService", "接口解析异常: message = ${e.message}")
                    GSRequest.getCallbackErrorListener().onError(null, mUrl, getErrorCode(), mResponseObject?.failMsg)
                }
            }
        }
    }

    override fun getResult(): NewGroupHttpResponse<E>? {
        return mResponseObject
    }
}
