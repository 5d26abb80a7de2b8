/*
 * Process-wide mutable passport login settings, read and written directly by callers.
 */
package com.soldador.base.global

object StudyVariables {
    @JvmStatic
    var WX_APP_ID = ""
    /**
     * 缓存passporttime的key
     */
    @JvmStatic
    var cachePassportTime = "passportTime"
    @JvmStatic
    var PASSPORT_OPEN = true
    var authServer = "https://auth.edu-platform.example/"
    var GS_ID = ""
    /**
     * Volatile, so a write on one thread is visible to reads on other threads.
     */
    @Volatile var PASSPORT_NET_IS_OPEN = false // 先默认sdk未开启
    @JvmStatic
    var NEED_RELOGIN_PASSPORT = false // 是否需要重新登录
}
