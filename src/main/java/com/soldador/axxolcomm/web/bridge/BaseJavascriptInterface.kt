package com.soldador.axxolcomm.web.bridge

import android.webkit.JavascriptInterface
import com.alibaba.fastjson.JSONObject
import com.soldador.axxolcomm.web.view.OLWebView
import com.soldador.version.utils.mainHandler

/**
 * What an online study page calls on the app: getData() (the page's data, JSON text, from the
 * screen's dispatchers) and dispatch(action, params, uuid) (an action the screen handles on the
 * main thread, "gsPop" to close it, say).
 */
abstract class BaseJavascriptInterface(protected var webView: OLWebView?) {

    /** The screen's answers: the page's data and its actions. */
    class Dispatcher {
        internal var dataProvider: (() -> JSONObject)? = null
        internal var actionHandler: ((OLWebView?, String?, String?, String?) -> Unit)? = null

        fun getData(provider: () -> JSONObject) {
            dataProvider = provider
        }

        fun dispatch(handler: (webView: OLWebView?, action: String?, params: String?, uuid: String?) -> Unit) {
            actionHandler = handler
        }
    }

    private val dispatchers = ArrayList<Dispatcher>()

    fun addDispatcher(init: (Dispatcher) -> Unit) {
        dispatchers.add(Dispatcher().also(init))
    }

    @JavascriptInterface
    fun getData(): String {
        val data = JSONObject()
        dispatchers.forEach { dispatcher -> dispatcher.dataProvider?.invoke()?.let { data.putAll(it) } }
        return data.toJSONString()
    }

    @JavascriptInterface
    fun dispatch(action: String?, params: String?, uuid: String?) {
        mainHandler.post { dispatchers.forEach { it.actionHandler?.invoke(webView, action, params, uuid) } }
    }

    companion object {
        const val NAME = "OLNative"
    }
}
