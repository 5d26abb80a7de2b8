package com.soldador.weex.util

/**
 * The mark of a module method that pages may call: the hybrid framework's own (uiThread: run on
 * the main thread).
 */
typealias JSMethod = com.soldador.base.hybrid.base.JSMethod
