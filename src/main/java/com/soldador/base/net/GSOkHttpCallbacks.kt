package com.soldador.base.net

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.net.model.HttpResult
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

private const val NETWORK_ERROR = "网络异常，请稍后重试！"

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Cancelling the coroutine cancels the call. */
internal fun cancelOnCancellation(call: Call): (Throwable?) -> Unit = { call.cancel() }

/**
 * Ends a coroutine request with its outcome. The body is read with Gson as mType: an envelope
 * (BaseResponse) gives Success with its AppendData when ResultType is 0 and Error with its
 * ResultType, Code and Message otherwise; any other type (basic requests, or a caller's own
 * type) is the data itself. returnAll hands over the whole body as text.
 */
internal fun <T> continuationCallback(
    continuation: CancellableContinuation<HttpResult<T>>,
    returnAll: Boolean,
    mType: Type,
    basic: Boolean
): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        if (continuation.isActive) continuation.resume(HttpResult.Error(ErrorEntity(-1, 0, NETWORK_ERROR)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call, response: Response) {
        val result: HttpResult<T> = try {
            GSOkHttpUtil.initServerNetTime(response.headers)
            val body = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                HttpResult.Error(ErrorEntity(-1, response.code, NETWORK_ERROR))
            } else if (returnAll) {
                HttpResult.Success(body as T)
            } else {
                val parsed: Any? = Gson().fromJson(body, mType)
                if (!basic && parsed is BaseResponse<*>) {
                    if (parsed.isSuccess) HttpResult.Success(parsed.appendData as T?)
                    else HttpResult.Error(ErrorEntity(parsed.resultType, parsed.code, parsed.message))
                } else {
                    HttpResult.Success(parsed as T?)
                }
            }
        } catch (e: Exception) {
            HttpResult.Error(ErrorEntity(-1, 0, NETWORK_ERROR))
        }
        if (continuation.isActive) continuation.resume(result)
    }
}

/**
 * Hands a callback request's outcome to its GSCallback (on OkHttp's thread), after closing the
 * loading dialog on the main thread when asked to.
 */
internal fun gsCallbackFor(closeDialog: Boolean, callback: GSOkHttpUtil.GSCallback): Callback = object : Callback {
    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post { GSOkHttpUtil.closeLoadingDialog(closeDialog) }
        callback.onFailed()
    }

    override fun onResponse(call: Call, response: Response) {
        mainHandler.post { GSOkHttpUtil.closeLoadingDialog(closeDialog) }
        GSOkHttpUtil.initServerNetTime(response.headers)
        callback.onResponse(call, response)
    }
}
