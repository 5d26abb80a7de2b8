package com.soldador.axxolcomm.utils

import android.util.Log

/**
 * The online-class modules' debug log: lines go to the device log under the caller's tag, or
 * under "NGLog" when none is given.
 */
object NGLog {

    private const val TAG = "NGLog"

    @JvmStatic
    fun d(msg: String?) {
        d(TAG, msg)
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg ?: "null")
    }
}
