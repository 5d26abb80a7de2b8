package com.soldador.newgrouplive.service

import com.lzy.okgo.model.Response
import com.soldador.newgrouplive.service.callback.NewGroupJsonCallback
import com.soldador.newgrouplive.service.callback.OnServerCallback
import com.soldador.newgrouplive.service.entity.EnglishEvaluateEntity
import com.soldador.newgrouplive.service.entity.NewGroupHttpResponse
import com.solvadex.net.GSRequest

/**
 * The live class's services on the group platform. An answer is good when its code is "01"; any
 * other answer goes to onError with its failCode (or -1) and failMsg.
 */
object NewLiveService {

    private const val SUCCESS = "01"

    /** Stores the recording at voiceUrl in the group's storage; onOK gets its stored address. */
    fun handleVoice(callback: OnServerCallback<Any?>, voiceUrl: String?) {
        post("newgrouplive/api/voice/store", mapOf("voiceUrl" to (voiceUrl ?: "")), object : NewGroupJsonCallback<String>() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: NewGroupHttpResponse<String>?) {
                if (ok(result, callback)) callback.onOK(result?.data ?: "")
            }

            override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                callback.onError(code, msg)
            }
        })
    }

    /** Sends the evaluation (the engine's result and the recording) for its AI score and diamonds. */
    fun getAiScoreAndDiamond(voiceData: String, callback: OnServerCallback<Any?>) {
        post("newgrouplive/api/evaluate/score", mapOf("voiceData" to voiceData), object : NewGroupJsonCallback<EnglishEvaluateEntity>() {
            override fun onResponseSuccess(response: Response<*>?, code: Int, result: NewGroupHttpResponse<EnglishEvaluateEntity>?) {
                if (ok(result, callback)) callback.onOK(result?.data)
            }

            override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                callback.onError(code, msg)
            }
        })
    }

    private fun post(url: String, params: Map<String, String>, callback: NewGroupJsonCallback<*>) {
        GSRequest.startRequest(url, GSRequest.HttpMethod.POST, params, callback)
    }

    private fun ok(result: NewGroupHttpResponse<*>?, callback: OnServerCallback<Any?>): Boolean {
        if (result?.code == SUCCESS) return true
        callback.onError(result?.failCode?.toIntOrNull() ?: -1, result?.failMsg)
        return false
    }
}
