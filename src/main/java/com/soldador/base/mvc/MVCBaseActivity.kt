/*
 * Base activity that reports resume and pause to MobclickAgent, dismisses the progress dialog on
 * pause, stop and destroy, and releases UMShareAPI on destroy.
 */
package com.soldador.base.mvc

import android.text.TextUtils

import com.soldador.base.BaseActivity
import com.soldador.base.global.Variables
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI

abstract class MVCBaseActivity : BaseActivity() {

    protected fun isLoginInvalid(): Boolean {
        // Missing student info and an empty code both count as invalid login.
        return TextUtils.isEmpty(Variables.gsStudentInfo?.code)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        dismissProgressDialog()
    }

    override fun onStop() {
        super.onStop()
        dismissProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissProgressDialog()
        UMShareAPI.get(this).release()
    }

    companion object {
        const val pageName: String = "BaseActivity"
    }

}
