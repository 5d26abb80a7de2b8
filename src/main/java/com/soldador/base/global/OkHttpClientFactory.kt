package com.soldador.base.global

import com.soldador.base.utils.OkhttpLogInterceptor
import com.soldador.base.utils.ProxyInterceptor
import com.solvadex.base.GSBaseConstants
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient

/**
 * ok请求Client
 */
object  OkHttpClientFactory{

    @JvmStatic
    fun getUnsafeOkHttpClient(): OkHttpClient {
        return try {
            // Create a trust manager that does not validate certificate chains
            val trustAllCerts = arrayOf<TrustManager>(object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}

                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    return arrayOf()
                }
            })

            // Install the all-trusting trust manager
            val sslContext: SSLContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())
            // Create an ssl socket factory with our all-trusting manager
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            builder.connectTimeout(7, TimeUnit.SECONDS).readTimeout(7, TimeUnit.SECONDS)
                .writeTimeout(7, TimeUnit.SECONDS)
            builder.hostnameVerifier(HostnameVerifier { _, _ -> true })
            //注册日志拦截器
            builder.addNetworkInterceptor(OkhttpLogInterceptor())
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
