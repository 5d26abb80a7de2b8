package com.soldador.base.utils

import android.util.Log

/**
 * Logcat output of the base module. Messages longer than logcat's line limit are split into
 * pieces so nothing is cut off.
 */
object BLog {
    private const val MAX = 3000

    fun i(tag: String, msg: String) {
        chunks(msg).forEach { Log.i(tag, it) }
    }

    fun e(tag: String, msg: String) {
        chunks(msg).forEach { Log.e(tag, it) }
    }

    private fun chunks(msg: String): List<String> =
        if (msg.length <= MAX) listOf(msg) else msg.chunked(MAX)
}
