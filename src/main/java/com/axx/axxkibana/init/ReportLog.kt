package com.axx.axxkibana.init

import android.util.Log
import org.json.JSONObject

/**
 * The in-app log of what the app did: method calls with their arguments and caught exceptions.
 * Each record carries the time, the user and the device from [LogInit]; it is written to logcat
 * under the tag "ReportLog" and the latest [MAX_KEPT] are kept in memory.
 */
object ReportLog {
    private const val TAG = "ReportLog"
    private const val MAX_KEPT = 500
    private val kept = ArrayList<Map<String, Any?>>()

    /** Records that [method] of [tag] ran with [content]; [extras] are added as fields. */
    fun method(tag: String, method: String, content: String?, vararg extras: Pair<String, Any?>) {
        val record = base("method", tag)
        record["method"] = method
        record["content"] = content ?: ""
        extras.forEach { record[it.first] = it.second }
        keep(Log.INFO, record)
    }

    /** Records a caught exception of [tag], described by [msg]. */
    fun exception(tag: String, msg: String?) {
        val record = base("exception", tag)
        record["content"] = msg ?: ""
        keep(Log.ERROR, record)
    }

    /** Copies of the records kept, oldest first. */
    fun getRecords(): List<Map<String, Any?>> = synchronized(kept) { kept.map { LinkedHashMap(it) } }

    private fun base(type: String, tag: String): LinkedHashMap<String, Any?> = linkedMapOf(
        "type" to type,
        "time" to System.currentTimeMillis(),
        "tag" to tag,
        "userId" to LogInit.getUserId(),
        "userName" to LogInit.getUserName(),
        "phone" to LogInit.getPhone(),
        "deviceId" to LogInit.getDeviceId()
    )

    private fun keep(priority: Int, record: Map<String, Any?>) {
        Log.println(priority, TAG, JSONObject(record).toString())
        synchronized(kept) {
            kept.add(record)
            while (kept.size > MAX_KEPT) kept.removeAt(0)
        }
    }
}
