package com.soldador.studycenter.widget.weixin.helper

/**
 * What following the official account copies (the account's name or number) and the toast that
 * says so.
 */
class WxBuilder private constructor() {

    var thePublicClipText: String = ""
        private set
    var thePublicClipToast: String = ""
        private set

    fun setThePublicClipText(text: String?) {
        thePublicClipText = text ?: ""
    }

    fun setThePublicClipToast(toast: String?) {
        thePublicClipToast = toast ?: ""
    }

    class Builder {
        private val wxBuilder = WxBuilder()

        fun setThePublicClipText(text: String?): Builder {
            wxBuilder.setThePublicClipText(text)
            return this
        }

        fun builder(): WxBuilder = wxBuilder
    }
}
