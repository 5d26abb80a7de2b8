/*
 * Starts version checks through VersionUpdateManager with BXConfig.AMC_APPID, the current student
 * id, a title built from APP_NAME and the SoldaDor dialog type. The student id is empty when no
 * student is loaded. The automatic check passes false as its first argument and records only a
 * positive result. The manual check passes true and hands every outcome to the caller's callback.
 * The two query helpers just return the manager's state.
 */
package com.soldador.base.utils

import androidx.fragment.app.FragmentActivity

import com.soldador.base.BXConfig
import com.soldador.base.global.Variables
import com.soldador.version.callback.OnCheckVersionCallback
import com.soldador.version.enumeration.DialogType
import com.soldador.version.manager.VersionUpdateManager

object VersionUpdateUtils {
    /**
     * 自动检查版本
     */
    fun autoCheckVersion(activity: FragmentActivity) =
        VersionUpdateManager.checkVersion(
            false,
            activity,
            BXConfig.AMC_APPID,
            Variables.gsStudentInfo?.studentId ?: "",
            "${BXConfig.APP_NAME}更新啦",
            DialogType.SoldaDor,
            object : OnCheckVersionCallback {
                override fun onNeedUpdate() {
                    // Sets the shared Variables.hasNew flag. The other callbacks here are empty
                    // and never clear it.
                    Variables.hasNew = true
                }

                override fun onNotNeedUpdate() {

                }

                override fun onFail(toastErrorMsg: String) {

                }

                override fun onCheckTooOften() {

                }
            })

    /**
     * 手动检查版本
     * @param onCheckVersionCallback 更新结果回调
     */
    fun manualCheckVersion(
        activity: FragmentActivity, onCheckVersionCallback: OnCheckVersionCallback
    ) = VersionUpdateManager.checkVersion(
        true,
        activity,
        BXConfig.AMC_APPID,
        Variables.gsStudentInfo?.studentId ?: "",
        "${BXConfig.APP_NAME}更新啦",
        DialogType.SoldaDor,
        onCheckVersionCallback
    )

    //是否正在检测版本 true:检查中 false:没有在检查
    fun isCheckingVersion(): Boolean {
        return VersionUpdateManager.isCheckingVersion()
    }

    //是否显示中 true:显示中 false:没有显示
    fun isShowingVersionDialog(activity: FragmentActivity?): Boolean {
        return VersionUpdateManager.isShowingVersionDialog(DialogType.SoldaDor, activity)
    }
}
