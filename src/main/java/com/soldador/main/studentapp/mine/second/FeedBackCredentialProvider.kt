package com.soldador.main.studentapp.mine.second

import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Temporary OSS credentials for the feedback pictures, asked from the app's server for the
 * current student (api/V3/Oss/FeedBackStsToken): the STS key pair, its security token and when it
 * expires. The OSS client calls this on its own thread, before an upload and when the token runs
 * out.
 */
class FeedBackCredentialProvider : OSSFederationCredentialProvider() {

    override fun getFederationToken(): OSSFederationToken {
        val url = (Constants.GSNewHttpString + "api/V3/Oss/FeedBackStsToken").toHttpUrl().newBuilder()
            .addQueryParameter("studentCode", Variables.getGsStudentInfo()?.code ?: "")
            .build()
        val body = try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body?.string() }
        } catch (e: Exception) {
            throw ClientException("无法获取上传凭证", e)
        }
        val reply = JSON.parseObject(body ?: "")
        if (reply == null || "0" != reply.getString("ResultType")) {
            throw ClientException("无法获取上传凭证：" + reply?.getString("Message"))
        }
        val token = JSON.parseObject(reply.getString("AppendData"))
        return OSSFederationToken(
            token.getString("AccessKeyId"),
            token.getString("AccessKeySecret"),
            token.getString("SecurityToken"),
            token.getString("Expiration")
        )
    }
}
