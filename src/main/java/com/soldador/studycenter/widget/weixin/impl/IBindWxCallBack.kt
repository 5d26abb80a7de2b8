package com.soldador.studycenter.widget.weixin.impl

/** The outcome of binding WeChat. */
interface IBindWxCallBack {
    fun bindWxSuccess()
    fun bindWxFailed(errorMsg: String?)
}
