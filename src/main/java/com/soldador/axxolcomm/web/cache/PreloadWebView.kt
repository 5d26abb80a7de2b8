package com.soldador.axxolcomm.web.cache

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import com.soldador.axxolcomm.web.view.OLWebView

/**
 * Keeps one web view made ahead (when the main thread is idle), so that a page gets one without
 * waiting for a web view to be made.
 */
class PreloadWebView private constructor() {

    private var spare: OLWebView? = null

    /** A web view for the page of [context]: the one made ahead, or a new one. */
    fun getWebView(context: Context): OLWebView {
        val app = context.applicationContext
        val ready = spare?.takeIf { (it.context as MutableContextWrapper).applicationContext === app }
        spare = null
        val webView = ready ?: OLWebView(MutableContextWrapper(app))
        (webView.context as MutableContextWrapper).baseContext = context
        Looper.myQueue().addIdleHandler {
            if (spare == null) spare = OLWebView(MutableContextWrapper(app))
            false
        }
        return webView
    }

    companion object {
        private val sInstance by lazy { PreloadWebView() }

        @JvmStatic
        fun getInstance(): PreloadWebView = sInstance
    }
}
