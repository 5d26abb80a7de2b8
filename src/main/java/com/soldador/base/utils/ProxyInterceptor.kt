/*
 * Short-circuits OkHttp calls that pass through this interceptor: when Constants.IsDebug is false
 * and a system HTTP proxy host and port are both set, it returns a locally built 200 response
 * whose JSON body carries code -1, and the request is never sent. isProxy reads JVM system
 * properties on SDK above 14 and android.net.Proxy with the base context otherwise.
 */
package com.soldador.base.utils

import android.os.Build
import android.net.Proxy
import android.text.TextUtils

import com.soldador.base.BaseSdkConfig
import com.soldador.base.global.Constants
import com.soldador.base.net.model.BaseResponse
import com.google.gson.Gson

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class ProxyInterceptor : Interceptor {

    private val gson = Gson()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = BaseResponse<String?>(-1, "请求失败,请关闭代理", null, null)
        // The fallback body is serialized on every call, before the proxy check decides whether it
        // is used.
        val body = gson.toJson(response).toResponseBody("application/json".toMediaType())
        // IsDebug is tested first, so isProxy is never evaluated in debug builds.
        return if (!Constants.IsDebug && isProxy()) {
            Response.Builder()
                .request(chain.request())
                .code(200)
                .body(body)
                .protocol(Protocol.HTTP_1_1)
                .message("网络错误，请求失败")
                .build()
        } else {
            chain.proceed(chain.request())
        }
    }

    private fun isProxy(): Boolean {
        val proxyHost: String?
        val proxyPort: Int
        if (Build.VERSION.SDK_INT > 14) {
            proxyHost = System.getProperty("http.proxyHost")
            proxyPort = Integer.parseInt(System.getProperty("http.proxyPort") ?: "-1")
        } else {
            proxyHost = Proxy.getHost(BaseSdkConfig.baseContext)
            proxyPort = Proxy.getPort(BaseSdkConfig.baseContext)
        }
        // Both parts must be present: a host with no port property parses as -1 and counts as no
        // proxy.
        return !TextUtils.isEmpty(proxyHost) && proxyPort != -1
    }
}
