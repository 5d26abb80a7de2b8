@file:JvmName("RequestExtends")

package com.soldador.base.global

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.Utils
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.ToastUtil
import okhttp3.Call
import okhttp3.Response

private const val NET_ERROR = "网络异常，请稍后重试！"

private val mainHandler = Handler(Looper.getMainLooper())

/** The app's server address (Variables.serverUrl) followed by path, e.g. "api/V3/SMS/VerificationCode". */
fun appendServerUrl(path: String): String = Variables.serverUrl + path

/** Same as appendServerUrl(path); the context plays no part in the address. */
@JvmName("appendServerUrlWith")
fun appendServerUrl(context: Context?, path: String): String = appendServerUrl(path)

/** Same as appendServerUrl(path), callable on a page. */
fun Context.appendServerUrl(path: String): String = com.soldador.base.global.appendServerUrl(path)

/**
 * A GSCallback that hands the response body, as text, to success on OkHttp's worker thread;
 * callers parse it and post their own UI work. A failed request shows a network-error toast on
 * the main thread, through context or else the application.
 */
@JvmName("requestSuccessWith")
fun requestSuccess(context: Context?, success: (String) -> Unit): GSOkHttpUtil.GSCallback {
    return object : GSOkHttpUtil.GSCallback {
        override fun onFailed() {
            showNetError(context)
        }

        override fun onResponse(call: Call, response: Response) {
            val body = response.body?.string() ?: ""
            success(body)
        }
    }
}

/** requestSuccess without a context of its own: failures toast through the application. */
fun requestSuccess(success: (String) -> Unit): GSOkHttpUtil.GSCallback = requestSuccess(null, success)

/** requestSuccess with this page as the context. */
fun Context.requestSuccess(success: (String) -> Unit): GSOkHttpUtil.GSCallback =
    com.soldador.base.global.requestSuccess(this, success)

/**
 * Like requestSuccess, but it reads the result itself: only a body whose ResultType is "0" reaches
 * success, on the main thread; any other result shows its Message as a toast, and a body that is
 * not such a result shows the network-error toast.
 */
fun requestSuccessAuto(context: Context?, success: (String) -> Unit): GSOkHttpUtil.GSCallback {
    return object : GSOkHttpUtil.GSCallback {
        override fun onFailed() {
            showNetError(context)
        }

        override fun onResponse(call: Call, response: Response) {
            val body = response.body?.string() ?: ""
            val result = try {
                JSON.parseObject(body)
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                when {
                    result == null -> ToastUtil.show(context ?: Utils.getApp(), NET_ERROR)
                    "0" == result.getString("ResultType") -> success(body)
                    else -> ToastUtil.show(context ?: Utils.getApp(), result.getString("Message"))
                }
            }
        }
    }
}

private fun showNetError(context: Context?) {
    mainHandler.post { ToastUtil.show(context ?: Utils.getApp(), NET_ERROR) }
}
