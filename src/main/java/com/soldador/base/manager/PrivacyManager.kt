/*
 * Tracks whether the user accepted the privacy policy, using an in-memory flag backed by the
 * FLAVOR_userInfo preferences file. The key joins SP_KEY_PRIVACY with Constants.privacyVer, so
 * after a new policy version the user reads as not yet agreed. initPrivacy must run before agree,
 * because agree writes through the lateinit application.
 */
package com.soldador.base.manager

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.core.content.edit

import com.soldador.base.BXConfig
import com.soldador.base.global.Constants
import com.soldador.base.utils.BLog

object PrivacyManager {

    private const val TAG = "PrivacyManager"

    private lateinit var application: Application

    private var isAgree: Boolean = false

    const val SP_KEY_PRIVACY = "privacy"

    fun isAgree(): Boolean {
        return isAgree
    }

    fun initPrivacy(application: Application) {
        this.application = application
        val privacy = application.getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE)
        val agree = privacy.getString(SP_KEY_PRIVACY + Constants.privacyVer, "")

        // Any non-empty stored value counts as consent.
        isAgree = !TextUtils.isEmpty(agree)

        BLog.i(TAG, "初始化隐私管理器,是否同意了隐私:$isAgree")

    }

    fun agree() {
        isAgree = true
        application.getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE).edit {
            putString(SP_KEY_PRIVACY + Constants.privacyVer, "agree")
        }
        BLog.i(TAG, "用户同意了隐私")
    }
}
