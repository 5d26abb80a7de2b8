package com.soldador.base.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.GSGuideShow
import com.soldador.base.global.Constants
import com.soldador.base.global.appendServerUrl
import com.soldador.base.net.GSOkHttpUtil
import okhttp3.Call
import okhttp3.Response

/**
 * The ad guide: the pop-up ad that the home page shows once after start.
 */
object ShowADVUtils {

    /**
     * Asks the server for the ad guide. Constants.ADVJson, "" until the answer, then holds the ad
     * for the home page, or null when there is none, which also ends the home page's waiting.
     */
    fun requestAdGuide(context: Context) {
        Constants.ADVJson = ""
        GSOkHttpUtil.requestGET(appendServerUrl("api/V4/Advertisement/GuidePage"), HashMap<String, String>(), object : GSOkHttpUtil.GSCallback {
            override fun onResponse(call: Call, response: Response) {
                val guide = try {
                    GSRemoteDataUtil.parse(response.body?.string(), GSGuideShow::class.java)?.gsData
                } catch (e: Exception) {
                    null
                }
                Constants.ADVJson = if (guide?.imgUrl.isNullOrEmpty()) null else JSON.toJSONString(guide)
            }

            override fun onFailed() {
                Constants.ADVJson = null
            }
        })
    }
}
