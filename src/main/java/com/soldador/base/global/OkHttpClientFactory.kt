/*
 * Builds an OkHttpClient whose TLS checks certificate chains against the platform's default trust
 * store and checks host names with the default HTTPS verifier. It uses 7-second connect, read and
 * write timeouts and a network logging interceptor. A proxy-check interceptor is added only when
 * proxies are unsupported and the build is not debug. Any failure during setup is rethrown wrapped
 * in a RuntimeException.
 */
package com.soldador.base.global

import com.soldador.base.utils.OkhttpLogInterceptor
import com.soldador.base.utils.ProxyInterceptor
import com.solvadex.base.GSBaseConstants
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient

/**
 * ok请求Client
 */
object  OkHttpClientFactory{

    @JvmStatic
    fun createOkHttpClient(): OkHttpClient {
        return try {
            // Use the platform default trust manager that validates certificate chains
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory use the system's default trusted
            // certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers

            // Install the default trust manager
            val sslContext: SSLContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
            // Create an ssl socket factory with the default trust manager
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            // The cast assumes the first trust manager is an X509TrustManager; otherwise the
            // ClassCastException lands in the catch below.
            builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            builder.connectTimeout(7, TimeUnit.SECONDS).readTimeout(7, TimeUnit.SECONDS)
                .writeTimeout(7, TimeUnit.SECONDS)
            builder.hostnameVerifier(HostnameVerifier { hostname, session -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) })
            //注册日志拦截器
            builder.addNetworkInterceptor(OkhttpLogInterceptor())
            // Both flags must be false. addInterceptor registers it as an application interceptor,
            // so it runs once per call rather than once per network request.
            if(!GSBaseConstants.isSupportProxy && !Constants.IsDebug){
                //非测试环境下且不支持代理时，加入代理检测
                builder.addInterceptor(ProxyInterceptor())
            }
            builder.build()
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}
