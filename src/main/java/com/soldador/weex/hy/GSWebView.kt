package com.soldador.weex.hy

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.soldador.base.hybrid.base.HybridModule
import com.soldador.base.hybrid.base.InvokeHelper
import com.soldador.base.hybrid.base.JSMethod
import com.soldador.version.utils.mainHandler
import com.soldador.weex.base.BaseWebActivity
import org.json.JSONObject

/**
 * The web view of the weex pages: scripts and page storage on; the modules registered on it are
 * the page's to call through GSHybrid.callNative(module, method, params, callbackId), answered
 * with $Hybrid.nativeCallBack(callbackId, data); GSHybrid.getPageParam() gives the page its
 * parameter (the screen's getPageParam, else param, else "{}"). Other objects for the page's
 * script go under the name GSNative.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface")
open class GSWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /** The parameter (JSON text) that the screen hands the page. */
    var param: String? = null

    private val modules = LinkedHashMap<String, HybridModule>()

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.textZoom = 100
        addJavascriptInterface(Bridge(), BRIDGE_NAME)
    }

    /** Makes the module callable by the page under its name. */
    fun registerJavaScriptModule(module: HybridModule) {
        modules[module.getModuleName()] = module
    }

    /** The modules, for the screen to tell them of its lifecycle. */
    fun javaScriptModules(): Collection<HybridModule> = modules.values

    /** A screen's object for the page's script, under GSNative; none, nothing. */
    fun addJavascriptInterface(jsObject: Any?) {
        if (jsObject != null) addJavascriptInterface(jsObject, INTERFACE_NAME)
    }

    private inner class Bridge {

        @JavascriptInterface
        fun callNative(moduleName: String?, methodName: String?, params: String?, callbackId: String?) {
            val answer = CallBackFunction { data ->
                val script = "javascript:\$Hybrid.nativeCallBack(${JSONObject.quote(callbackId ?: "")},${JSONObject.quote(data ?: "")})"
                mainHandler.post { evaluateJavascript(script, null) }
            }
            val module = modules[moduleName]
            val method = module?.javaClass?.methods?.firstOrNull {
                it.name == methodName && it.isAnnotationPresent(JSMethod::class.java)
            }
            if (module == null || method == null) {
                answer.onCallBack("{\"code\":-1,\"message\":\"no method $moduleName.$methodName\"}")
                return
            }
            InvokeHelper.invoke(module, method, params, answer)
        }

        @JavascriptInterface
        fun getPageParam(): String = (context as? BaseWebActivity)?.getPageParam() ?: param ?: "{}"
    }

    companion object {
        const val BRIDGE_NAME = "GSHybrid"
        const val INTERFACE_NAME = "GSNative"
    }
}
