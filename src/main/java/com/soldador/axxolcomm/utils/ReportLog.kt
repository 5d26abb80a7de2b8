package com.soldador.axxolcomm.utils

import com.axx.axxkibana.init.LogInit

/**
 * The online-class modules' log: a tag's lines and errors go into the app's report log
 * (com.axx.axxkibana), which stamps each with the user set here.
 */
object ReportLog {

    @JvmStatic
    fun log(tag: String, msg: Any?) {
        com.axx.axxkibana.init.ReportLog.method(tag, "log", msg?.toString())
    }

    @JvmStatic
    fun error(tag: String, msg: Any?) {
        com.axx.axxkibana.init.ReportLog.exception(tag, msg?.toString())
    }

    @JvmStatic
    fun setUserId(userId: String?) {
        LogInit.setUserId(userId)
    }

    @JvmStatic
    fun setUserName(userName: String?) {
        LogInit.setUserName(userName)
    }
}
