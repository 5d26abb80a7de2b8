package com.soldador.axxolcomm.utils.evaluate

import android.content.Context
import org.json.JSONObject

/**
 * Reading the speech engine's (Chivox) results: a result's overall score sits in
 * voiceData.result.overall.
 */
class VoiceEvaluateUtil(context: Context?) {

    /** The overall score of the evaluation in voiceParams ({"voiceData": engine result}), 0 without one. */
    fun getReadScore(voiceParams: JSONObject): Int {
        val result = voiceParams.optJSONObject("voiceData")?.optJSONObject("result") ?: return 0
        return result.optDouble("overall", 0.0).toInt()
    }
}
