/*
 * Sends asynchronous form POST and query GET requests through one lazily built OkHttp client whose
 * TLS uses the platform's default trust store and hostname verifier. Both methods get the same
 * User-Agent header from createRequestBuilder and deliver results only through the supplied
 * Callback.
 */
package com.soldador.base.net

import android.net.Uri
import com.soldador.base.global.OkHttpClientFactory
import com.soldador.base.utils.LogUtil
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object MyOkHttpUtil {

    private val httpClient: OkHttpClient? by lazy {
        // If the factory returns null, httpClient stays null and both request methods return
        // without enqueuing, so the callback is never invoked.
        OkHttpClientFactory.createOkHttpClient()?.let { base ->
            val tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(null as KeyStore?)
            // first throws NoSuchElementException when no X509TrustManager is present, which would
            // fail the lazy initialisation on the first request.
            val trustManager = tmf.trustManagers.first { it is X509TrustManager } as X509TrustManager
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(trustManager), null)
            base.newBuilder()
                    .sslSocketFactory(sslContext.socketFactory, trustManager)
                    .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    .build()
        }
    }

    @JvmStatic
    fun requestPOST(url: String, params: Map<String, String>?, responseCallback: Callback) {
        val builder = createRequestBuilder(url)
        val sb = StringBuilder()
        // With null params no body is attached, so the request stays a GET even though the method
        // is named for POST.
        if (params != null) {
            val requestBuilder = FormBody.Builder()
            for ((key, value) in params) {
                // Pairs are logged as key=value with a trailing comma; for example, a=1 and b=2
                // are logged as {a=1,b=2,}.
                sb.append("$key=$value,")
                requestBuilder.add(key.toString(), value.toString())
            }
            LogUtil.i("|RequestParams:{$sb}")
            builder.post(requestBuilder.build())
        }
        val client = httpClient
        val request = builder.build()
        val call = client?.newCall(request)
        call?.enqueue(responseCallback)
    }

    @JvmStatic
    fun requestGET(url: String, params: Map<String, String>?, callback: Callback) {
        var newUrl = url
        if (params != null) {
           // appendQueryParameter URL-encodes each pair and adds it after any query already
           // present in url.
           val builder =Uri.parse(url).buildUpon()
            for (p in params.keys) {
                builder.appendQueryParameter(p, params[p])
            }
            newUrl = builder.build().toString()
        }
        val requestBuilder = createRequestBuilder(newUrl).get()
        val client = httpClient
        val call = client?.newCall(requestBuilder.build())
        call?.enqueue(callback)
    }

    private fun createRequestBuilder(url: String) =
            Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").url(url)


}
