package com.soldador.base.crash_recorder

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale

/**
 * Keeps the most recent app events (a name and a detail line, with the time), so that a crash
 * report can tell what happened just before it. Events are written to logcat as well.
 */
object GSCrashRecorder {
    private const val TAG = "GSCrashRecorder"
    private const val MAX_EVENTS = 50

    private val events = LinkedList<String>()

    @Synchronized
    fun recordEvent(event: String, detail: String) {
        val line = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()) + " " + event + " " + detail
        events.addLast(line)
        if (events.size > MAX_EVENTS) {
            events.removeFirst()
        }
        Log.i(TAG, line)
    }
}
