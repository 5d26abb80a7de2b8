/*
 * Connects the study centre's web pages and the app in both directions. Page calls arrive on the
 * WebView's bridge thread and are posted to the main thread before they reach the callback.
 * Notices go the other way through evaluateJavascript. onRelease drops both references, so later
 * calls do nothing.
 */
package com.soldador.studycenter.utils.js

import android.webkit.JavascriptInterface
import com.soldador.version.utils.mainHandler
import com.soldador.weex.hy.GSWebView
import org.json.JSONObject

/**
 * What the study centre's H5 pages call on the app (GSNative.bindWx(), GSNative.focusOnThePublic())
 * and the notices the app sends them (window.onNativeNotice(action)).
 */
class OlStudyCenterJavascriptInterface(private var webView: GSWebView?) {

    interface BindAndFocusOnWxCallBack {
        fun bindWx()
        fun focusOnThePublic()
    }

    var bindAndFocusOnWxCallBack: BindAndFocusOnWxCallBack? = null

    @JavascriptInterface
    fun bindWx() {
        mainHandler.post { bindAndFocusOnWxCallBack?.bindWx() }
    }

    @JavascriptInterface
    fun focusOnThePublic() {
        mainHandler.post { bindAndFocusOnWxCallBack?.focusOnThePublic() }
    }

    fun onNativeNoticeH5(action: String) {
        // JSONObject.quote turns action into a quoted, escaped JavaScript string. The && guard
        // skips pages that define no onNativeNotice.
        webView?.evaluateJavascript("javascript:window.onNativeNotice && window.onNativeNotice(${JSONObject.quote(action)})", null)
    }

    fun onRelease() {
        bindAndFocusOnWxCallBack = null
        webView = null
    }
}
