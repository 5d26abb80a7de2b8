package com.soldador.newgrouplive.service.callback

/** The outcome of a live-class service call. */
interface OnServerCallback<T> {
    fun onOK(data: T)

    fun onError(code: Int, msg: String?)
}
