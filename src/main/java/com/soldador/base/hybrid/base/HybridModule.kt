package com.soldador.base.hybrid.base

import android.content.Intent

/**
 * A module that pages call through a HybridInstance: its @JSMethod methods are the calls, and it
 * hears the lifecycle of the page's activity. Made by GSModuleManager, one per instance.
 */
abstract class HybridModule {

    /** The HybridInstance this module object serves. */
    var instanceId: String? = null

    /** The name pages call the module by. */
    abstract fun getModuleName(): String

    open fun onActivityCreate() {}

    open fun onActivityStart() {}

    open fun onActivityPause() {}

    open fun onActivityResume() {}

    open fun onActivityStop() {}

    open fun onActivityDestroy() {}

    open fun onActivityBack() {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
}
