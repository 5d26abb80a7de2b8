/*
 * Supplies Retrofit service proxies backed by two lazily built OkHttp clients. One client has
 * token-invalidation, header and token-refresh interceptors, and the basic one has none of them.
 * Both clients add ProxyInterceptor only when proxy support and debug mode are both off, and both
 * log at the network level. Retrofit instances are cached per base URL and client kind in a shared
 * map guarded by its own lock.
 */
package com.soldador.base.net.core

import com.soldador.base.global.Constants
import com.soldador.base.utils.OkhttpLogInterceptor
import com.soldador.base.utils.ProxyInterceptor
import com.solvadex.base.GSBaseConstants

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GN {
    val okHttpClient: OkHttpClient by lazy {
        // Application interceptors run in the order they are added, so the token-invalidation
        // interceptor sees each request first and its response last.
        OkHttpClient.Builder()
            .addInterceptor(InterceptorFactory.getTokenInvalidInterceptor())
            .addInterceptor(InterceptorFactory.getHeaderInterceptor())
            .addInterceptor(InterceptorFactory.getTokenRefreshInterceptor())
            .apply {
                if (!GSBaseConstants.isSupportProxy && !Constants.IsDebug) {
                    addInterceptor(ProxyInterceptor())
                }
            }
            .addNetworkInterceptor(OkhttpLogInterceptor())
            .build()
    }

    val basicOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .apply {
                if (!GSBaseConstants.isSupportProxy && !Constants.IsDebug) {
                    addInterceptor(ProxyInterceptor())
                }
            }
            .addNetworkInterceptor(OkhttpLogInterceptor())
            .build()
    }

    private val retrofits: HashMap<String, Retrofit> = HashMap(8)

    inline fun <reified S> getService(baseUrl: String, isBasic: Boolean = false): S {
        return getService(S::class.java, baseUrl, isBasic)
    }

    /**
     * @param isBasic 是否为不携带token的接口
     */
    fun <S> getService(service: Class<S>, baseUrl: String, isBasic: Boolean = false): S {
        // Cached by baseUrl and isBasic, so each URL keeps one instance per client kind.
        val key = "$isBasic|$baseUrl"
        val retrofit = synchronized(retrofits) {
            retrofits[key] ?: createRetrofit(baseUrl, isBasic).also { retrofits[key] = it }
        }
        return retrofit.create(service)
    }

    private fun createRetrofit(baseUrl: String, isBasic: Boolean): Retrofit {
        var okHttpClient = if (isBasic) basicOkHttpClient else GN.okHttpClient
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
