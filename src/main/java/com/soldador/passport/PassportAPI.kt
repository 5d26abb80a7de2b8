package com.soldador.passport

import android.content.Context
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.GSAuthToken
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.GSRemoteDataAuthUtil
import com.soldador.base.utils.TokenHelper
import com.gstudentlib.SDKConfig
import okhttp3.Call
import okhttp3.Response

/**
 * The passport sign-in (pToken and its refresh token). When a module's server says that the
 * pToken was renewed or is no longer valid, the module hands the error code here: the passport
 * asks the auth server for new tokens with the refresh token; a refused refresh ends the login.
 */
class PassportAPI private constructor() {

    /** A refresh token is taken once, so a second error arriving meanwhile waits for this one. */
    @Volatile
    private var refreshing = false

    fun refreshTokenCallback(errorCode: String?, message: String?) {
        GSLog.d(TAG, "refresh on errorCode = $errorCode message = $message")
        synchronized(this) {
            if (refreshing) return
            refreshing = true
        }
        GSOkHttpUtil.requestPOST(Constants.GSAuthHttpString + "Auth/RefreshToken", HashMap<String, Any?>(),
            object : GSOkHttpUtil.GSCallback {
                override fun onFailed() {
                    refreshing = false
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        val result = GSRemoteDataAuthUtil.praseData(SDKConfig.application, response.body?.string(), GSAuthToken::class.java)
                        val token = result?.gsData
                        if (result != null && "200" == result.resultType && token != null) {
                            saveTokens(token.getpToken() ?: "", token.getpRefreshToken() ?: "")
                        } else {
                            BaseSdkConfig.getInvalidListener()?.tokenInvalid()
                        }
                    } catch (e: Exception) {
                        GSLog.e(TAG, "refresh failed: " + e.message)
                    } finally {
                        refreshing = false
                    }
                }
            })
    }

    /** Later requests carry the new tokens, and the next start reads them back. */
    private fun saveTokens(pToken: String, pRefreshToken: String) {
        Variables.PTOKEN = pToken
        Variables.PREFRESHTOKEN = pRefreshToken
        TokenHelper.changeToken(pToken, pRefreshToken)
        SDKConfig.application.getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Context.MODE_PRIVATE).edit()
            .putString("PTOKEN", pToken).putString("PREFRESHTOKEN", pRefreshToken)
            .putLong("TokenTime", System.currentTimeMillis()).apply()
    }

    companion object {
        private const val TAG = "PassportAPI"
        private val instance = PassportAPI()

        @JvmStatic
        fun getInstance(): PassportAPI = instance
    }
}
