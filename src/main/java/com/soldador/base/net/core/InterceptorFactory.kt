/*
 * Provides three OkHttp interceptors that share the token pair held by this object. The header
 * interceptor reads a GET request's query parameters or a POST request's body text and signs it
 * through VerificationUtils. It then rebuilds the request with identity, login, sign and
 * statistics headers, and createBuriedPointValue builds the statistics header. The refresh
 * interceptor runs the request, copies a new token pair from the response headers into token and
 * refreshToken, and notifies the token change listener. The invalid-token interceptor reads a copy
 * of the response body and hands it to tokenInvalid, which notifies the invalid listener when
 * ResultType is 2.
 */
package com.soldador.base.net.core

import android.text.TextUtils
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.global.Variables
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.DeviceManager
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.StringUtils
import com.soldador.base.utils.VerificationUtils
import okhttp3.Interceptor
import okio.Buffer
import org.json.JSONObject
import timber.log.Timber
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.HashMap

object InterceptorFactory {
    private const val METHOD_GET = "GET"
    private const val METHOD_POST = "POST"

    /**
     * Last token pair taken from response headers; the refresh interceptor writes both fields
     * together under a lock and compares against them to detect a change.
     */
    var token:String = ""
    var refreshToken:String = ""


    fun getHeaderInterceptor(): Interceptor {

        return Interceptor { chain ->

            val original = chain.request()
            val requestBuilder = original.newBuilder()

            val urlBuilder = original.url.newBuilder()

            var sign: String = ""

            val map = HashMap<String, Any?>()

            // Only GET and POST are signed; any other method keeps sign as the empty string, and
            // that empty value is still sent in the sign header.
            if (METHOD_GET == original.method) {
                val httpUrl = urlBuilder.build()
                //原来的 key-value
                for (name in httpUrl.queryParameterNames) {
                    val value = httpUrl.queryParameter(name)
                    // A parameter without a value gives null here and is stored as "", so ?a&b=2
                    // yields a="" and b="2".
                    map[name] = value ?: ""
                    Timber.d("Key:$name ----------> Value:$value")
                }


                sign = VerificationUtils.createGetSign(map)
                requestBuilder.url(httpUrl)
            } else if (METHOD_POST == original.method) {

                val requestBody_ = original.body
                val buffer_ = Buffer()
                // writeTo copies the body into a local buffer, so the original body is still
                // available to send; with no body the buffer stays empty and the string read from
                // it is "".
                requestBody_?.writeTo(buffer_)
                // Uses the body's declared charset and falls back to UTF-8 when there is no
                // content type or it names no charset.
                val charset: Charset =
                    requestBody_?.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

                var bodyParamString = buffer_.readString(charset)
                Timber.d("request.body--->${bodyParamString}")
                sign = VerificationUtils.createPostSign(bodyParamString ?: "")
                Timber.d("request.body--->${sign}")
            }

            val bpmap = HashMap<String, String>()
            bpmap["act_app"] = "30002"
            bpmap["refer"] = "7"
            bpmap["channel_type"] = "家长端"
            bpmap["dep"] = "市场部"
            // The !! throws if the base context has not been set, so BaseSdkConfig must be
            // initialised before any request goes through this interceptor.
            bpmap["client"] = GSOkHttpUtil.getAppName(BaseSdkConfig.getBaseContext()!!)+"App"

            // header() replaces an existing User-Agent, but addHeader() appends, so a header
            // already on the original request is sent twice.
            val request = requestBuilder
                .header("User-Agent", "WeAppPlusPlayground/1.0")
                .addHeader("X-Requested-With", "X-Requested-With")
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("os", AppUtils.getAndroidOsInfo())
                .addHeader("winClientVersion", AppUtils.getVersionName(BaseSdkConfig.getBaseContext()!!)?:"0.1")
                .addHeader("partner", BXConfig.PARTNER)
                .addHeader("appId", "1")
                .addHeader("utoken", Variables.gsStudentInfo?.loginToken?:"")
                .addHeader("ptoken", Variables.PTOKEN)
                .addHeader("prefreshtoken", Variables.PREFRESHTOKEN)
                .addHeader("token", Variables.gsStudentInfo?.loginToken?:"")
                .addHeader(
                    "X-Request-BuriedPoint",
                    createBuriedPointValue(bpmap)
                )
                .addHeader("sign", sign)
                .build()


            chain.proceed(request)
        }
    }

    /**
     * 请求的统计数据
     */
    internal fun createBuriedPointValue(bpmap: Map<String, String>? = null): String {
        // Unlike the header interceptor, this context is not asserted non-null before it is passed
        // on.
        val context = BaseSdkConfig.getBaseContext()

        // Produces key=value pairs joined by ";", for example code=;deviceID=...;et=<current
        // millis>;...;net_type=..., and a missing student gives empty code and phone.
        var buriedPointValue = StringBuilder()
            .append("code=")
            .append(Variables.gsStudentInfo?.code ?: "")
            .append(";")
            .append("deviceID=")
            .append(DeviceManager.getDeviceId())
            .append(";")
            .append("model=")
            .append(StringUtils.toURLEncoded(AppUtils.getDeviceModel()))
            .append(";")
            .append("app_ver=")
            .append(StringUtils.toURLEncoded(AppUtils.getVersionName(context)))
            .append(";")
            .append("et=")
            .append(System.currentTimeMillis())
            .append(";")
            .append("phone=")
            .append(Variables.gsStudentInfo?.phone ?: "")
            .append(";")
            .append("ip=")
            .append(StringUtils.toURLEncoded(NetworkTools.getNetIp(context)))
            .append(";")
            .append("sys_ver=")
            .append(StringUtils.toURLEncoded(AppUtils.getDeviceOS()))
            .append(";")
            .append("platform=")
            .append("Android")
            .append(";")
            .append("net_type=")
            .append(StringUtils.toURLEncoded(NetworkTools.getNetWorkStatus(context)))
            .toString()

        // Extra pairs are appended after net_type with URL-encoded values but raw keys; because
        // the caller passes a HashMap, the order of these pairs is not fixed.
        if (bpmap != null && bpmap.isNotEmpty()) {
            for (entry in bpmap) {
                if (entry.key != null && entry.value != null) {
                    buriedPointValue += ";${entry.key}=${StringUtils.toURLEncoded(entry.value)}"
                }
            }
        }

        return buriedPointValue
    }


    // Token 更新
    fun getTokenRefreshInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain!!.request()
            val response = chain.proceed(original)
            // An absent header becomes "", which the emptiness check below treats as no new token.
            val headerValue1 = response.headers["new_uToken"]?:""
            val headerValue2 = response.headers["new_refreshToken"]?:""

            // Both headers must be non-empty; a response that carries only one of them leaves the
            // stored pair unchanged.
            if ( ! TextUtils.isEmpty(headerValue1) && ! TextUtils.isEmpty(headerValue2)) {
                // Comparing and assigning inside one lock keeps concurrent responses from
                // interleaving. The listener runs outside the lock and only from the call that
                // changed the values.
                val changed = synchronized(this) {
                    if (headerValue1 != token || headerValue2 != refreshToken) {

                        token = headerValue1
                        refreshToken = headerValue2
                        true
                    } else false
                }
                if (changed) {
                    // 当登陆返回的 token 不为空的时候需要回调刷新 数据共享的地方
                    BaseSdkConfig.getTokenChangeListener()?.tokenChange(headerValue1, headerValue2)
                }
            }
            // Logs only whether the values are set, never the tokens themselves.
            Timber.d("GSTokenRefreshInterceptor()---> token set: ${token.isNotEmpty()}" + " -----------refreshToken set: ${refreshToken.isNotEmpty()}")
            Timber.d("GSTokenRefreshInterceptor()---new > token: ${headerValue1.isNotEmpty()}" + " -----------refreshToken: ${headerValue2.isNotEmpty()}")
            response

        }
    }


    //验证Token是否失效
    fun getTokenInvalidInterceptor(): Interceptor {
        return Interceptor { chain ->
            val original = chain!!.request()
            val response = chain.proceed(original)
            //获取返回的信息
            Timber.d("getTokenInvalidInterceptor()--->${response}")

            val responseBody = response.body
            // contentLength is -1 when unknown, so such bodies are still read; only an exact 0 is
            // skipped.
            val contentLength = responseBody?.contentLength()

            val contentType = responseBody?.contentType()
            val charset: Charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8

            val source = responseBody?.source()
            // Buffers the whole body, and clone() below reads a copy, so the response passed on
            // still has its full, unread body.
            source?.request(Long.MAX_VALUE)

            if (contentLength != 0L) {
                var result: String? = source?.buffer()?.clone()?.readString(charset)
                if (result.isNullOrEmpty() == false) {
                    tokenInvalid(result!!)
                }
                Timber.d("getTokenInvalidInterceptor()--->${result}")
            }
            response
        }
    }


    /**
     * 处理token失效
     */
    internal fun tokenInvalid(result: String) {
        try {
            val json = JSONObject(result)
            // A missing or null ResultType counts as 0; a non-numeric value makes getInt throw,
            // and the catch below handles it.
            val type = if (json.isNull("ResultType")) 0 else json.getInt("ResultType")
            if (type == 2) {
                BaseSdkConfig.getInvalidListener()?.tokenInvalid()
                //登录失效
                Timber.e("tokenInvalid()---------------登录失效！------------------->")
            }
        } catch (e: Exception) {
            // Bodies that are not JSON objects end here and are only logged, so the response is
            // unaffected.
            Timber.d(e)
        }
    }
}
