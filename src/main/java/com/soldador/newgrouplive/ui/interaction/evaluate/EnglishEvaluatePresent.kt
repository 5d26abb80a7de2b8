/*
 * Submits a spoken-English evaluation in two chained network steps. First
 * NewLiveService.handleVoice stores the recording given by voiceUrl. On success, its returned data
 * and the evaluation result are merged into one JSON string, which is sent to
 * getAiScoreAndDiamond, and the parsed entity is handed to the view. Before each step and inside
 * each callback, the presenter stops silently if the view reports its fragment as hidden. Failures
 * in either step go to the view's onError.
 */
package com.soldador.newgrouplive.ui.interaction.evaluate

import com.soldador.axxolcomm.utils.ReportLog
import com.soldador.axxolcomm.utils.evaluate.VoiceEvaluateUtil
import com.soldador.newgrouplive.base.presenter.BaseLivePresenter
import com.soldador.newgrouplive.contract.IEnglishEvaluateContract
import com.soldador.newgrouplive.model.EnglishEvaluateModel
import com.soldador.newgrouplive.service.NewLiveService
import com.soldador.newgrouplive.service.callback.OnServerCallback
import com.soldador.newgrouplive.service.entity.EnglishEvaluateEntity
import org.json.JSONObject

class EnglishEvaluatePresent :
    BaseLivePresenter<IEnglishEvaluateContract.IView, EnglishEvaluateModel>(),
    IEnglishEvaluateContract.IEnglishEvaluatePresenter {
    /**
     * Used as the ReportLog tag for every log line in this presenter.
     */
    private val Tag = "EnglishEvaluateFragment"

    fun getTag(): String {
        return Tag
    }

    override fun initModel(): EnglishEvaluateModel {
        return EnglishEvaluateModel()
    }

    /**
     * result must be a JSON object string, since buildVoiceDataToString parses it inside the
     * storage callback; a null view passes the hidden check and the request still goes out.
     */
    override fun submitEvaluateData(result: String, voiceUrl: String?) {
        //1.集团存储
        if (getView() != null && getView()!!.checkFragmentIsHide()) {
            return
        }
        NewLiveService.handleVoice(object : OnServerCallback<Any?> {
            // data must be a String here, because buildVoiceDataToString casts it and a null or
            // non-String value makes that cast throw.
            override fun onOK(data: Any?) {
                if (getView() != null && getView()!!.checkFragmentIsHide()) {
                    return
                }
                ReportLog.log(getTag(), "集团存储成功")
                //2.获取ai分数和钻石
                val totalData = buildVoiceDataToString(result, data)
                getAiScore(totalData)
            }

            override fun onError(code: Int, msg: String?) {
                ReportLog.log(getTag(), "集团存储失败")
                val view = getView()
                // Matches the other hidden checks: it returns only when a view exists and reports
                // its fragment hidden.
                if ((if (view == null) null else view.checkFragmentIsHide()) == true) {
                    return
                }
                getView()?.onError(code, msg)
            }
        }, voiceUrl)
    }

    /**
     * 获取ai得分和钻石
     */
    private fun getAiScore(totalData: String) {
        // Repeats the hidden check because the fragment may have been hidden while the storage
        // request was running.
        if (getView() != null && getView()!!.checkFragmentIsHide()) {
            return
        }
        NewLiveService.getAiScoreAndDiamond(
            totalData,
            object : OnServerCallback<Any?> {
                override fun onOK(data: Any?) {
                    ReportLog.log(getTag(), "获取ai得分和钻石成功")
                    if (getView() != null && getView()!!.checkFragmentIsHide()) {
                        return
                    }

                    // A result that is not an EnglishEvaluateEntity reaches the view as null
                    // rather than throwing.
                    val tempEntity = data as? EnglishEvaluateEntity
                    getView()?.setAiScoreAndDiamond(tempEntity)
                }

                override fun onError(code: Int, msg: String?) {
                    ReportLog.log(getTag(), "获取ai得分和钻石失败")
                    if (getView() != null && getView()!!.checkFragmentIsHide()) {
                        return
                    }
                    getView()?.onError(code, msg)
                }
            })
    }

    /**
     * Builds {"voiceData": parsed result, "recordUrl": url}; with data "" and result
     * {"audioUrl":"a.mp3"} recordUrl becomes "a.mp3", with data "u" it is "u" whatever the result
     * holds, and with data "" and no audioUrl recordUrl is left out.
     */
    fun buildVoiceDataToString(result: String, data: Any?): String {
        val voiceParams = JSONObject()
        val voiceData = JSONObject(result)
        voiceParams.put("voiceData", voiceData)
        if ((data as String).isEmpty()) {
            if (voiceData.has("audioUrl")) {
                voiceParams.put("recordUrl", voiceData.getString("audioUrl"))
            }
        } else {
            voiceParams.put("recordUrl", data)
        }
        // The score computed by VoiceEvaluateUtil is only logged here, together with data, and
        // does not change the returned string.
        ReportLog.log(
            "VoiceEvaluateUtil",
            "EnglishEvaluateModel-->" + "分数:" + VoiceEvaluateUtil(null).getReadScore(
                voiceParams
            ) + ",录音:" + data
        )
        return voiceParams.toString()
    }
}
