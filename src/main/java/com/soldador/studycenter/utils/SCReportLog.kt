package com.soldador.studycenter.utils

import com.soldador.axxolcomm.utils.ReportLog

/** The study center's log lines and errors, under the tag of the part that writes them. */
object SCReportLog {

    @JvmStatic
    fun log(tag: String, value: Any?) {
        ReportLog.log(tag, value)
    }

    @JvmStatic
    fun error(tag: String, value: Any?) {
        ReportLog.error(tag, value)
    }
}
