package com.soldador.weex.module

import android.app.Activity
import com.soldador.base.hybrid.base.HybridModule
import com.soldador.base.utils.ActivityCollector

/**
 * A module that the pages of a weex GSWebView call (see GSWebView.registerJavaScriptModule): its
 * @JSMethod methods, with the activity on top as the page's activity.
 */
abstract class AXXBaseModule : HybridModule() {

    /** Weex names a module where it registers it: here the class name, unless the module names itself. */
    override fun getModuleName(): String = javaClass.simpleName

    @JvmField
    val TAG: String = javaClass.simpleName

    val currentActivity: Activity?
        get() = ActivityCollector.getAppManager().currentActivity()
}
