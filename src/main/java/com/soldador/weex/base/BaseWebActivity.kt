package com.soldador.weex.base

import android.content.Intent
import android.view.View
import com.soldador.base.mvc.BaseActivity
import com.soldador.weex.hy.GSWebView

/**
 * A screen that shows a weex GSWebView (mWebView, set by the screen once its layout is in): the
 * page's modules hear the screen's lifecycle, and the page asks the screen for its parameter.
 */
abstract class BaseWebActivity : BaseActivity(), View.OnClickListener {

    protected lateinit var mWebView: GSWebView

    /** The parameter (JSON text) the page gets; by default the web view's own, or "{}". */
    open fun getPageParam(): String = if (::mWebView.isInitialized) mWebView.param ?: "{}" else "{}"

    override fun onClick(v: View?) {}

    private fun modules() = if (::mWebView.isInitialized) mWebView.javaScriptModules() else emptyList()

    override fun onStart() {
        super.onStart()
        modules().forEach { it.onActivityStart() }
    }

    override fun onResume() {
        super.onResume()
        modules().forEach { it.onActivityResume() }
    }

    override fun onPause() {
        super.onPause()
        modules().forEach { it.onActivityPause() }
    }

    override fun onStop() {
        super.onStop()
        modules().forEach { it.onActivityStop() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        modules().forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onDestroy() {
        super.onDestroy()
        modules().forEach { it.onActivityDestroy() }
        if (::mWebView.isInitialized) mWebView.destroy()
    }

    override fun pageName() = "网页"
}
