package com.axx.axxkibana.init

/**
 * Builds the extra fields of a [ReportLog] record.
 */
object ReportTool {

    /**
     * The outcome fields of a record: [status] (e.g. 0 failed, 1 succeeded), an error [code] and
     * its [desc]ription. Spread them into [ReportLog.method].
     */
    fun status(status: Int, code: String, desc: String): Array<Pair<String, Any?>> =
        arrayOf("status" to status, "code" to code, "desc" to desc)
}
