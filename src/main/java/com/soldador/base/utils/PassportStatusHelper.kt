/*
 * Handles a check of the passport state. checkPassportStatus reads the shared flag
 * StudyVariables.PASSPORT_NET_IS_OPEN. When the flag is set, it shows a dialog that can route to
 * the login screen. Otherwise it may send a background POST that refreshes the flag, and it then
 * shows a network toast. Requests are throttled by a timestamp stored in SPUtils under
 * BXConfig.FLAVOR plus a key. parseResult can only set the flag to true, so only a later call
 * shows the dialog.
 */
package com.soldador.base.utils

import android.content.Context
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.global.GSLog
import com.soldador.base.global.StudyVariables
import com.soldador.base.global.Variables
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.ui.dialog.CustomDialogZX

import okhttp3.Call
import okhttp3.Response

import org.json.JSONObject

object PassportStatusHelper {

    private const val TAG = "PassportStatusHelper"


    /**
     * 检测Passport有效状态
     * @param context Context
     */
    @JvmStatic
    fun checkPassportStatus(context: Context) {
        if (StudyVariables.PASSPORT_NET_IS_OPEN) {
            showExitDialog(context)
        } else {
            // The -1 default used when nothing is stored makes differTime very large, so the first
            // call always sends the request.
            val cacheInfo = SPUtils.getInstance(context).getLong(BXConfig.FLAVOR + StudyVariables.cachePassportTime, -1L)
            val differTime = System.currentTimeMillis() - cacheInfo
            // 5 * 60 * 1000 is five minutes in milliseconds. An empty PTOKEN forces a request
            // whatever the elapsed time.
            if (differTime > 5 * 60 * 1000 || TextUtils.isEmpty(Variables.PTOKEN)) {
                checkPassport(context)
            }
            // The toast appears whether or not a request was sent, before any response arrives.
            ToastUtil.show(context, "网络不稳定，请稍后再试 \n 问题反馈：请拨打010-55550100")
        }
    }


    /**
     * 发送检测Passport失效的网络请求，获取更新相应的数据
     * @param context Context
     */
    private fun checkPassport(context: Context) {
        // The timestamp is stored before sending, so a failed request still starts the five-minute
        // throttle.
        SPUtils.getInstance(context).put(BXConfig.FLAVOR + StudyVariables.cachePassportTime, System.currentTimeMillis())
        GSOkHttpUtil.requestPOST(StudyVariables.authServer + "Auth/CheckPassportState", HashMap(),
            object : GSOkHttpUtil.GSCallback {
                // Failures are ignored, and the flag keeps its old value.
                override fun onFailed() {

                }

                override fun onResponse(call: Call, response: Response) {
                    val result = response?.body?.string()
                    if (result != null) {
                        parseResult(result)
                    }
                }

            }
        )
    }

    /**
     * 解析结果
     * @param result String
     */
    private fun parseResult(result: String) {
        try {
            GSLog.d(TAG, ("parseResult()--->>>$result"))
            val jsonObject = JSONObject(result)
            // Only resultType 200 with appendData true changes state. A false or missing
            // appendData leaves the flag as it was, so nothing here resets it.
            if (!jsonObject.isNull("resultType")) {
                val resultType = jsonObject.getInt("resultType")
                if (resultType == 200) {
                    if (!jsonObject.isNull("appendData")) {
                        val isVisible = jsonObject.getBoolean("appendData")
                        if (isVisible)
                            StudyVariables.PASSPORT_NET_IS_OPEN = true
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed JSON or a field of the wrong type ends parsing without changing the flag.
            e.printStackTrace()
        }
    }

    /**
     * 显示passport验证失效弹窗
     */
    private fun showExitDialog(context: Context) {
        // The left button label is empty, and only the right button opens the login route.
        val myDialog = CustomDialogZX(context, "", "登录失效，请您重新登录", "", "知道了")
        myDialog.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
            override fun onLeftClick() {
                myDialog.dialogDismiss()
            }

            override fun onRightClick() {
                jumpToLogin()
                myDialog.dialogDismiss()
            }
        })
        // The dialog is shown only if the current activity reference is live and not finishing;
        // otherwise it is built but never shown.
        val activity = BaseSdkConfig.currentMActivity?.get()
        if (activity != null && !activity.isFinishing) {
            myDialog.dialogShow()
        }
    }

    /**
     * 跳转到登录页面
     */
    private fun jumpToLogin() {
        // Marks that a re-login is needed before the route opens, and nothing in this object
        // clears it or PASSPORT_NET_IS_OPEN.
        StudyVariables.NEED_RELOGIN_PASSPORT = true
        ARouter.getInstance().build("/user/loginIc").navigation()
    }


}
