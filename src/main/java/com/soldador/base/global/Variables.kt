/*
 * Keeps process-wide session state in one singleton: server URLs, tokens, the selected child and
 * the child list, and customer-service counters. Login status comes only from PTOKEN being
 * non-empty. Assigning gsStudentInfo also pushes that child's id, phone and name to LogInit. Java
 * callers reach these properties through the explicit get and set functions.
 */
package com.soldador.base.global

import android.text.TextUtils
import com.axx.axxkibana.init.LogInit
import com.soldador.base.entity.AppUpgradeEntity
import com.soldador.base.entity.GSOption
import com.soldador.base.entity.GSStudentInfo
import com.qiyukf.unicorn.api.YSFOptions

object Variables {
    var isDebug = false
    @JvmStatic
    var isAppBackground = false//是否在后台

    var domain = "https://gatewaytest.edu-platform.example/" //域名前缀
    var serverUrl = "https://gateway.edu-platform.example/reg/"//服务端接口
    var h5ServerUrl = "https://apps.edu-platform.example/app/h5app/" //H5接口
    var FormalBuild =
        "0"// 如果是正式版 为1 ：0
    @JvmStatic
    var upgradeEntity: AppUpgradeEntity? = null//系统更新信息的实体

    @JvmStatic
    var userInfo: String? = ""//我的信息
        /**
         * The accessors are renamed on the JVM so they do not clash with the hand-declared
         * getUserInfo and setUserInfo below. The other renamed properties follow the same pattern.
         */
        @JvmName("userInfo") get
        @JvmName("userInfo") set
    @JvmStatic fun getUserInfo() = userInfo
    @JvmStatic fun setUserInfo(value: String?) { userInfo = value }
    @JvmStatic
    var userListString: String? = ""//孩子列表信息
        @JvmName("userListString") get
        @JvmName("userListString") set
    @JvmStatic fun getUserListString() = userListString
    @JvmStatic fun setUserListString(value: String?) { userListString = value }
    ////判断是否登录

    fun hasLogin(): Boolean {
        // An empty PTOKEN means logged out; loginToken and PREFRESHTOKEN are not consulted.
        return !TextUtils.isEmpty(PTOKEN)
    }

    var netTime = ""//网络时间

    @JvmStatic
    var gsStudentInfo: GSStudentInfo? =
        null//当前孩子数据
        @JvmName("gsStudentInfo") get
        /**
         * The field is stored first. A null value clears it but leaves the values already given to
         * LogInit untouched.
         */
        @JvmName("gsStudentInfo") set(value) {
            field = value
            value?.let {
                LogInit.setUserId(it.studentId)
                LogInit.setPhone(it.phone)
                LogInit.setUserName(it.name)
            }
        }
    @JvmStatic fun getGsStudentInfo() = gsStudentInfo
    @JvmStatic fun setGsStudentInfo(userSelect: GSStudentInfo?) { gsStudentInfo = userSelect }
    @JvmStatic
    var PTOKEN = ""//   pass_token
        /**
         * Only the getter is renamed, because only getPTOKEN is declared by hand.
         */
        @JvmName("pToken") get
    @JvmStatic fun getPTOKEN() = PTOKEN
    @JvmStatic
    var PREFRESHTOKEN = ""//    刷新pass_token
    @JvmStatic
    var loginToken = ""//  login_token
    @JvmStatic
    var ClientId = "10000"
        /**
         * Defaults to 10000 and, like PTOKEN, renames only the getter.
         */
        @JvmName("clientId") get
    @JvmStatic fun getClientId() = ClientId
    @JvmStatic
    var userInfoList: List<GSStudentInfo>? =
        null// 这个用户的所有孩子列表
        @JvmName("userInfoList") get
        @JvmName("userInfoList") set
    @JvmStatic fun getUserInfoList() = userInfoList
    @JvmStatic fun setUserInfoList(value: List<GSStudentInfo>?) { userInfoList = value }


    var oss_imgs: MutableList<String> = arrayListOf()

    ////////////////////七鱼分类记录用/////////////////////
    var serNum = 0
    var serMsg = 0
    var classMsg = 0
    var sysMsg = 0
    var hasNew = false

    ////////////////////七鱼初始化记录用（公用）/////////////////////

    var QIYV_KEY: String? = null
    var options: YSFOptions? = null
    @JvmStatic
    var gsOption: GSOption? = null
        @JvmName("gsOption") get
        @JvmName("gsOption") set
    @JvmStatic fun getGsOption() = gsOption
    @JvmStatic fun setGsOption(value: GSOption?) { gsOption = value }
}
