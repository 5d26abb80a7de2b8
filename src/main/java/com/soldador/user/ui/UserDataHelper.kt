/*
 * Loads the signed-in student's profile and the stored account list from flavor-specific
 * SharedPreferences into the global Variables holder. It implements UserInfoService by delegating
 * to two entry points. The full load also registers the user with analytics and crash reporting,
 * pushes the profile into SDKConfig, and restores the account list. The refresh path reloads only
 * the profile record and can run a callback afterwards.
 */
package com.soldador.user.ui

import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.soldador.base.BXConfig
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.inter.UserInfoService
import com.soldador.base.utils.Base64Utils
import com.gstudentlib.SDKConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.umcrash.UMCrash

import kotlin.jvm.JvmStatic

object UserDataHelper : UserInfoService {

    override fun initUserInfo(context: Context) = initGlobalUserInfo(context)

    override fun refreshUserInfo(context: Context, refreshQiYu: (() -> Unit)?) = refreshGlobalUserInfo(context, refreshQiYu)


    /**
     * A null context yields no preferences, so nothing is loaded and Variables keeps whatever it
     * held before.
     */
    fun initGlobalUserInfo(context: Context?) {
        val global = context?.getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE)
        if (global != null) {
            val gsUserInfo = global.getString("data", "")
            if (!TextUtils.isEmpty(gsUserInfo)) {
                Variables.setGsStudentInfo(JSON.parseObject(gsUserInfo, GSStudentInfo::class.java))
                // The phone number is passed to analytics as Base64-encoded bytes rather than as
                // plain text.
                MobclickAgent.onProfileSignIn(Base64Utils.encode(Variables.getGsStudentInfo()?.phone?.toByteArray()))

                UMCrash.addCustomInfo("code", Variables.getGsStudentInfo()?.code)
                UMCrash.addCustomInfo("name", Variables.getGsStudentInfo()?.name)
                UMCrash.addCustomInfo("studentId", Variables.getGsStudentInfo()?.studentId)
            } else {
                Variables.setGsStudentInfo(GSStudentInfo())
            }
            // Runs after the student info has been set, so SDKConfig receives the record just
            // loaded or the empty placeholder.
            initAiXueXiUserInfo()

            val userInfoList = global.getString("list", "")
            if (!TextUtils.isEmpty(userInfoList)) {
                Variables.setUserInfoList(
                    JSON.parseArray(
                        userInfoList,
                        GSStudentInfo::class.java
                    )
                )
            } else {
                // An absent list is stored as null, which ResetPswTipActivity.initData treats the
                // same as an empty list and skips.
                Variables.setUserInfoList(null)
            }
        }
    }

    @JvmStatic
    fun initAiXueXiUserInfo() {
        val info = Variables.getGsStudentInfo()
        if (info != null) {
            GSLog.i("initAiXueXiUserInfo()", "--->>>$info")
            SDKConfig.initInfo(
                info.studentId,
                info.userId ?: "123456",
                info.phone,
                info.name,
                info.headerImgUrl,
                info.gender,
                1,
                Constants.institutionName,
                Variables.getPTOKEN()
            )
        }
    }

    /**
     * 刷新全局用户信息
     */
    @JvmStatic
    fun refreshGlobalUserInfo(context: Context?, refreshQiYu: (() -> Unit)? = null) {
        // Unlike the full load, this path reloads only the "data" record. It leaves the account
        // list, analytics and SDKConfig untouched.
        val global = context?.getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE)
        if (global != null) {
            val gsUserInfo = global.getString("data", "")
            if (!TextUtils.isEmpty(gsUserInfo)) {
                Variables.setGsStudentInfo(JSON.parseObject(gsUserInfo, GSStudentInfo::class.java))

                // The callback runs only when a stored record was found and parsed; it does not
                // run in the empty-placeholder case.
                refreshQiYu?.invoke()
            } else {
                Variables.setGsStudentInfo(GSStudentInfo())
            }
        }
    }
}
