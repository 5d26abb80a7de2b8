package com.soldador.axxolcomm.web.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import com.soldador.axxolcomm.web.bridge.BaseJavascriptInterface
import org.json.JSONObject

/**
 * The web view of the online study pages: scripts, page storage and local files on. The page's
 * script reaches the app through the interface under BaseJavascriptInterface.NAME, and hears the
 * app through window.receiveNative(action, params).
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
class OLWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        settings.textZoom = 100
    }

    /** Puts this web view into [parent], filling it (out of any parent it had). */
    fun attach2ViewGroup(parent: ViewGroup) {
        (this.parent as? ViewGroup)?.removeView(this)
        parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun addJavaScriptInterface(javascriptInterface: BaseJavascriptInterface) {
        addJavascriptInterface(javascriptInterface, BaseJavascriptInterface.NAME)
    }

    /** Loads [url]; with [clearHistory] the pages shown before are dropped once it is in. */
    fun loadUrl(url: String, clearHistory: Boolean) {
        loadUrl(url)
        if (clearHistory) clearHistory()
    }

    /** Tells the page of [action] (with [params], JSON text, or none). */
    fun send2Web(action: String, params: String? = null) {
        evaluateJavascript(
            "javascript:window.receiveNative && window.receiveNative(${JSONObject.quote(action)},${params ?: "null"})", null
        )
    }
}
