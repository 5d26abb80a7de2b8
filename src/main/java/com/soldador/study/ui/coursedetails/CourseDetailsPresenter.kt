package com.soldador.study.ui.coursedetails

import com.alibaba.fastjson.JSONObject
import com.soldador.base.global.Variables
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.study.domain.StudyApi
import okhttp3.Call
import okhttp3.Response

/**
 * 课程详情's data for the after-class practice (课后落实, 思维拓展) of a class: which WeChat mini
 * program page holds it. The answer comes on the network's thread.
 */
class CourseDetailsPresenter {

    /**
     * Asks the server for the class's practice and gives the mini program's original id and page
     * path to onData, or the server's message (a network failure's own) to onError.
     */
    fun getAllThinkData(classCode: String, onData: (String, String) -> Unit, onError: (String) -> Unit) {
        val param = hashMapOf(
            "studentCode" to (Variables.gsStudentInfo?.code ?: ""),
            "classCode" to classCode
        )
        GSOkHttpUtil.requestGET(Variables.domain + StudyApi.getAllThinkData, param, object : GSOkHttpUtil.GSCallback {
            override fun onFailed() {
                onError("网络连接失败，请稍后重试")
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    JSONObject.parseObject(response.body?.string())
                } catch (e: Exception) {
                    null
                }
                val data = result?.getJSONObject("AppendData")
                val userName = data?.getString("MiniProgramUserName")
                if (result?.getString("ResultType") == "0" && !userName.isNullOrEmpty()) {
                    onData(userName, data?.getString("MiniProgramPath") ?: "")
                } else {
                    onError(result?.getString("Message") ?: "暂无课后落实内容")
                }
            }
        })
    }
}
