/*
 * Forwards passport token changes and the current student's profile to SDKConfig, logging each
 * step through GSLog.
 */
package com.soldador.base.utils

import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.gstudentlib.SDKConfig

import kotlin.jvm.JvmStatic

object TokenHelper {

    /**
     * 切换toke
     * @param ptoken 切换后的pToken
     * @param prefershToken 接口 获取刷新的pToken
     */
    fun changeToken(ptoken: String, prefershToken: String) {
        GSLog.d("TokenHelper","--ptoken changed")
        SDKConfig.updatePassportToken(ptoken, prefershToken)
    }

    /**
     * 初始化爱学习信息
     */
    @JvmStatic
    fun initAiXueXiUserInfo() {
        // Nothing is sent while Variables.gsStudentInfo is null. Otherwise its fields, several
        // fixed literals and Variables.PTOKEN are passed, with a literal fallback when userId is
        // null.
        Variables.gsStudentInfo?.run {
            GSLog.i("initAiXueXiUserInfo()","--->>>"+ this)
            SDKConfig.initInfo(
                studentId,
                userId ?: "123456",
                phone,
                name,
                headerImgUrl,
                gender,
                1,
                "北校",
                Variables.PTOKEN)//pToken
        }
    }
}
