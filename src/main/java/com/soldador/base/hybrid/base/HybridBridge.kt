package com.soldador.base.hybrid.base

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.soldador.version.utils.mainHandler
import org.json.JSONObject

/**
 * What a page's script calls to reach the hybrid modules of its HybridInstance, registered on the
 * web view under the name GSHybrid:
 * GSHybrid.callNative('hbdUI', 'showToast', '{"message":"..."}', 'cb1'). A module's answer (and
 * each event a listener hears) comes back as $Hybrid.nativeCallBack(callbackId, data).
 */
class HybridBridge(private val webView: WebView, val instance: HybridInstance) {

    @JavascriptInterface
    fun callNative(moduleName: String?, methodName: String?, params: String?, callbackId: String?) {
        instance.callMethod(moduleName, methodName, params, answer(callbackId))
    }

    /** The page hears the notices of that name that any page dispatches. */
    @JavascriptInterface
    fun addEventListener(eventName: String?, callbackId: String?) {
        instance.addEventListener(eventName, answer(callbackId))
    }

    @JavascriptInterface
    fun removeEventListener(eventName: String?) {
        instance.removeEventListener(eventName)
    }

    private fun answer(callbackId: String?) = CallBackFunction { data ->
        val script = "javascript:\$Hybrid.nativeCallBack(${JSONObject.quote(callbackId ?: "")},${JSONObject.quote(data ?: "")})"
        mainHandler.post { webView.evaluateJavascript(script, null) }
    }

    companion object {
        const val JS_NAME = "GSHybrid"
    }
}
