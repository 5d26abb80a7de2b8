package com.gstudentlib

import android.app.Application
import com.lzy.okgo.request.base.Request

/**
 * A business SDK that runs inside the student library (live lessons, ...): its servers and the
 * headers its requests carry.
 */
interface SDK {
    fun init(application: Application)

    fun configRequestHeader(request: Request<*, out Request<*, *>>)

    fun getBaseUrl(): String

    fun getApis(): ArrayList<String>

    fun configSdkName(): String

    fun getHeaders(): Map<String, String>

    fun getVersion(): String
}
