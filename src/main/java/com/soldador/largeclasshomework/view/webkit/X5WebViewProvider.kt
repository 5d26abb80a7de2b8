package com.soldador.largeclasshomework.view.webkit

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The large-class pages' browser (the X5 WebView, which runs on the system WebView where its own
 * core is not installed): it tells its page whether the page started, finished or failed, and
 * whether an address reached it since the last reset.
 */
class X5WebViewProvider(context: Context) {

    enum class PageState { START, COMPLETE, ERROR }

    interface WebStateCallback {
        fun changeState(state: PageState?)
    }

    val webView: WebView = WebView(context)
    private var callback: WebStateCallback? = null
    private var serverLoaded = false
    private var failed = false

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                serverLoaded = true
                failed = false
                callback?.changeState(PageState.START)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                if (!failed) callback?.changeState(PageState.COMPLETE)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request == null || request.isForMainFrame) {
                    failed = true
                    callback?.changeState(PageState.ERROR)
                }
            }
        }
    }

    fun switchWebHardware(hardware: Boolean) {
        webView.setLayerType(if (hardware) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_SOFTWARE, null)
    }

    fun attachTo(container: ViewGroup) {
        container.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setWebStateCallback(callback: WebStateCallback) {
        this.callback = callback
    }

    /** Loads the page again when an address had reached the browser. */
    fun reloadOrNot() {
        if (serverLoaded) webView.reload()
    }

    fun isServerLoaded(): Boolean = serverLoaded

    fun resetServerLoadState() {
        serverLoaded = false
    }
}
