/*
 * Checks and clears the signed-in student's session. The guard methods read the global student
 * info in Variables; when it is incomplete or has no code, they route to the profile or login
 * screen through ARouter and return false. Sign-out has two halves: cleanUserInfoCache blanks the
 * stored entries, and resetUserInfo wipes in-memory state, the customer-service login and
 * analytics tags. logout closes every activity before clearing both, then opens login in a fresh
 * task.
 */
package com.soldador.base.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.GSStudentInfo
import com.soldador.base.global.Variables
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.ToastUtil
import com.soldador.base.utils.TokenHelper
import com.qiyukf.unicorn.api.Unicorn
import com.umeng.analytics.MobclickAgent
import com.umeng.umcrash.UMCrash

/**
 * Description:学生信息管理工具类
 */
object UserInfoManager {

    const val ACCOUNT_CODE_KEY = "code"
    const val ACCOUNT_NAME_KEY = "name"
    const val ACCOUNT_STUDENT_ID_KEY = "studentId"
    /**
     * 检验APP的状态是否是重启
     */
    fun checkAppStatusIsRecycle() {
        val appManager= ActivityCollector.getAppManager()
        // A status of -1 sends the user to splash; the new-task flags are needed because no
        // Activity context is passed.
        if (appManager.getAppStatus()==-1) {
            ARouter.getInstance().build("/user/splash").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
        }
    }

    fun checkPerfectUserInfo(context: Context?): Boolean {
        var isCheckUserPerfect = true
        // Only the exact string "false" blocks; null student info counts as complete.
        if (Variables.getGsStudentInfo()?.infoCompleted == "false") {
            //没有完善信息
            ToastUtil.show(context, "请先完善个人信息")
            ARouter.getInstance().build("/user/perfectInfo").navigation()
            isCheckUserPerfect = false
        }
        return isCheckUserPerfect
    }

    /**
     * 没有学生code时重新登录
     */
    fun checkLoginStatus( context: Activity?,refer:String?): Boolean {
        var isCheckUserPerfect = true
        // isEmpty is also true for null, so missing student info forces a re-login too.
        if (TextUtils.isEmpty(Variables.getGsStudentInfo()?.code)) {
            reLogin(context,refer)
            isCheckUserPerfect = false
        }
        return isCheckUserPerfect
    }

    fun reLogin(context: Activity?,refer:String?){
        // With a null activity nothing is cleared and no login screen opens.
        if (context != null){
            cleanUserInfoCache(context)
            resetUserInfo()
            // Request code 1 lets the caller receive the login result; refer travels as the "name"
            // extra.
            ARouter.getInstance().build("/user/loginIc").withString("name",refer).navigation(context,1)
        }
    }

    /**
     * 登出时清空
     */
    @JvmStatic
    fun logout() {
        val appManager= ActivityCollector.getAppManager()
        appManager.finishAllActivity()
        // The stored tokens go too, so the next start does not sign the old session in again.
        BaseSdkConfig.getBaseContext()?.let { cleanUserInfoCache(it) }
        resetUserInfo()
        ARouter.getInstance().build("/user/loginIc").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
    }


    /**
     * 清空缓存
     */
    @JvmStatic
    fun cleanUserInfoCache(context: Context): Unit {
        // The flavor prefix gives each build flavor its own preferences file.
        val sp = context.getSharedPreferences(BXConfig.FLAVOR + "_userInfo",
                Context.MODE_PRIVATE)
        sp?.let { s ->
            s.edit()?.putString("PTOKEN", "")?.putString("PREFRESHTOKEN", "")?.putString("data", "")?.putString("list", "")?.apply()
        }
    }

    /**
     * 清空数据
     */
    @JvmStatic
    fun resetUserInfo() {
        Unicorn.logout()
        // A blank object rather than null, so later code checks see an empty code.
        Variables.setGsStudentInfo(GSStudentInfo())
        Variables.userInfo = ""
        Variables.userInfoList = null
        Variables.userListString = ""
        Variables.PTOKEN = ""
        Variables.PREFRESHTOKEN = ""
        // TokenHelper keeps its own token copy, which must be blanked as well.
        TokenHelper.changeToken("", "")
        Variables.sysMsg = 0
        Variables.serMsg = 0
        Variables.classMsg = 0
        MobclickAgent.onProfileSignOff()
        // Later crash reports carry placeholders instead of the previous account's details.
        UMCrash.addCustomInfo(ACCOUNT_CODE_KEY, "空")
        UMCrash.addCustomInfo(ACCOUNT_NAME_KEY, "空")
        UMCrash.addCustomInfo(ACCOUNT_STUDENT_ID_KEY, "空")
    }
}
