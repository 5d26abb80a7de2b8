package com.soldador.base.hybrid.base

import com.github.lzyzsd.jsbridge.CallBackFunction

/** A screen that hosts hybrid pages (a HybridInstance) and that modules can talk to. */
interface HybridContainer {

    /** A notice from a page, to pass on to the pages that listen for it. */
    fun dispatchNotice(params: String?, callback: CallBackFunction?)
}
