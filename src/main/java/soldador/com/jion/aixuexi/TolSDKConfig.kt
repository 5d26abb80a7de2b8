/*
 * Supplies request settings for an SDK singleton: a base URL from InitBaseLib's config manager, an
 * empty API list, the name "app" and the version "4.0.0". configRequestHeader copies every entry
 * of getHeaders onto an OkGo request. getHeaders builds a new map from STBaseConstants on each
 * call, so token, user id and timestamp take their values at request time. User ids are signed by
 * createSign, which hashes a query-style string with MD5.
 */
package soldador.com.jion.aixuexi

import android.app.Application
import android.text.TextUtils

import com.solvadex.InitBaseLib
import com.solvadex.base.GSBaseConstants
import com.solvadex.base.log.LogUtil
import com.gstudentlib.SDK
import com.gstudentlib.SDKConfig
import com.gstudentlib.base.STBaseConstants
import com.lzy.okgo.request.base.Request

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

import kotlin.text.Charsets

object TolSDKConfig : SDK {
    var isCloseBindWX = false

    var APP_ID = ""

    var APP_SECRET = ""


    override fun init(application: Application) {

    }

    override fun configRequestHeader(request: Request<*, out Request<*, *>>) {
        val map = getHeaders()
        for (entry in map.entries) {
            request.headers(entry.key, entry.value)
        }
    }



    override fun getBaseUrl(): String {
        return InitBaseLib.getInstance().configManager.baseUrl
    }

    override fun getApis(): ArrayList<String> {
        return ArrayList<String>()
    }

    override fun configSdkName(): String {
        return "app"
    }

    override fun getHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = "WeAppPlusPlayground/1.0"
        headers["appId"] = "1"
        headers["X-Requested-With"] ="X-Requested-With"
        headers["Content-Type"] = "application/json;charset=UTF-8"
        headers["apiVersion"] = STBaseConstants.apiVersion
        headers["appVersionName"] = STBaseConstants.deviceInfoBean.appVersion
        headers["x-appVersion"] = STBaseConstants.deviceInfoBean.appVersion
        headers["systemType"] = STBaseConstants.deviceInfoBean.systemType
        headers["systemVersion"] = STBaseConstants.deviceInfoBean.systemVersion.toString() + ""
        headers["deviceId"] = STBaseConstants.deviceInfoBean.deviceId
        headers["deviceType"] = STBaseConstants.deviceInfoBean.systemType
        // Wall-clock milliseconds, taken fresh for each request.
        headers["Api-Request-Time"] = System.currentTimeMillis().toString() + ""
        headers["loginSystem"] = "ptbxxsapp"
        if (!TextUtils.isEmpty(GSBaseConstants.channel)){
            headers["channel"] = STBaseConstants.channel
        }
        // The token is sent twice, under "token" and under whatever key
        // SDKConfig.getPassportFlag() returns.
        if (!TextUtils.isEmpty(STBaseConstants.Token)) {
            val token = STBaseConstants.Token
            headers["token"] = token
            headers[SDKConfig.getPassportFlag() ?: ""] = token
        }
        // Only requests made while a business user id is set carry userId and its lessonSign
        // signature.
        if (!TextUtils.isEmpty(STBaseConstants.businessUserId)) {
            val businessUserId = STBaseConstants.businessUserId
            headers["userId"] = businessUserId
            headers["lessonSign"] = createSign(businessUserId, "LESSON_SIGN_KEY_PLACEHOLDER") + ""
        }
        return headers
    }
    /**
     * @return 大写的md5签名
     */
    fun createSign(userId: String, signKey: String): String {
        // The signed text has the form userId=<id>&key=<signKey>, for example userId=42&key=
        // followed by the key. Its hex digest is uppercased with Locale.ROOT so locale rules
        // cannot change the letters.
        val sb = StringBuilder()
        sb.append("userId")
        sb.append("=")
        sb.append(userId)
        sb.append("&")
        sb.append("key=")
        sb.append(signKey)
        val toSign = sb.toString()
        val sign = getMD5(toSign).uppercase(Locale.ROOT)
        LogUtil.d("createSign: $sign")
        return sign
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex digits.
     */
    private fun getMD5(str: String): String {
        val bs: ByteArray
        try {
            val md5 = MessageDigest.getInstance("md5")
            // 计算后获得字节数组
            bs = md5.digest(str.toByteArray(Charsets.UTF_8))
        } catch (e: NoSuchAlgorithmException) {
            // Wraps the checked exception in an unchecked one, so callers of createSign need no
            // handler.
            throw RuntimeException("没有这个md5算法！")
        }
        // Signum 1 reads the bytes as unsigned, but toString(16) drops leading zeros. A digest
        // whose first byte is 0x0A therefore prints as 31 digits, and the loop adds one 0.
        var md5code = BigInteger(1, bs).toString(16)
        // 前补0至32位
        for (i in 0 until 32 - md5code.length) {
            md5code = "0$md5code"
        }
        return md5code
    }


    override fun getVersion(): String {
        return "4.0.0"
    }

}
