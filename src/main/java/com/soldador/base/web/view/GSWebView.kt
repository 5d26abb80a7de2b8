package com.soldador.base.web.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.soldador.base.web.core.GsJSPresenter

/**
 * The app's web view: scripts and page storage on, text at its own size, and the app's calls for
 * the page (GsJSPresenter) under the name GSApp (a page calls window.GSApp.back() and so on).
 * Its context must be the activity that shows it: the calls close and open screens from there.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class GSWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    val jsPresenter = GsJSPresenter(context, this)

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.textZoom = 100
        addJavascriptInterface(jsPresenter, JS_NAME)
    }

    companion object {
        /** The name the page reaches the app's calls by. */
        const val JS_NAME = "GSApp"
    }
}
