package com.axx.axxkibana.init

import com.solvadex.base.GSBaseConstants

/**
 * Who and what device the in-app log records belong to. [ReportLog] adds these to every record.
 */
object LogInit {
    @Volatile
    private var userId: String = ""
    @Volatile
    private var phone: String = ""
    @Volatile
    private var userName: String = ""

    fun setUserId(userId: String?) {
        this.userId = userId ?: ""
    }

    fun setPhone(phone: String?) {
        this.phone = phone ?: ""
    }

    fun setUserName(userName: String?) {
        this.userName = userName ?: ""
    }

    fun getUserId(): String = userId

    fun getPhone(): String = phone

    fun getUserName(): String = userName

    /** The id of this install, the same one the base library sends. */
    fun getDeviceId(): String = GSBaseConstants.deviceInfoBean.deviceId
}
