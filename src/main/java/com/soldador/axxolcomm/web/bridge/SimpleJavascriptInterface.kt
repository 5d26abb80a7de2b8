package com.soldador.axxolcomm.web.bridge

import com.soldador.axxolcomm.web.view.OLWebView

/** The page's interface with nothing beyond the dispatchers the screen adds. */
class SimpleJavascriptInterface(webView: OLWebView?) : BaseJavascriptInterface(webView)
