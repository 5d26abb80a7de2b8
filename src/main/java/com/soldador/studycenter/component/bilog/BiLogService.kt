package com.soldador.studycenter.component.bilog

import android.content.Context

/** The study center's BI log: who the user is, clicks, pages, performance, log lines and errors. */
interface BiLogService {

    fun init(context: Context)

    fun collectClickLog(key: String, value: String)

    fun collectPageLog(key: String, value: String)

    fun collectPerformanceLog(type: String, url: String, value: String)

    fun collectPerformanceLog(type: String, extParam: Map<String, String>)

    fun log(value: Any?, tag: String)

    fun error(value: Any?, tag: String)
}
