package com.soldador.version.callback

/**
 * Outcome of a version check.
 */
interface OnCheckVersionCallback {
    /** A newer version exists. */
    fun onNeedUpdate()

    /** This is the newest version. */
    fun onNotNeedUpdate()

    /** The check could not be made; [toastErrorMsg] can be shown to the user. */
    fun onFail(toastErrorMsg: String)

    /** A check is already running, so this one was not made. */
    fun onCheckTooOften()
}
