/*
 * Shows a loading dialog while a WebView page loads and hides it when the page finishes or an
 * error is reported. The dialog is built once, from the context of the first WebView that starts a
 * page, and reused afterwards.
 */
package com.soldador.studycenter.component

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.gstudentlib.util.LoadingDialog

/** A web client that shows the loading dialog while a page loads. */
open class GsWebClientLoading : WebViewClient() {

    private var loadingDialog: LoadingDialog? = null

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val dialog = loadingDialog ?: LoadingDialog(view.context).also { loadingDialog = it }
        // Redirects and repeated starts call this again, and the isShowing check keeps the dialog
        // from being shown twice.
        if (!dialog.isShowing) dialog.show()
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }
}
