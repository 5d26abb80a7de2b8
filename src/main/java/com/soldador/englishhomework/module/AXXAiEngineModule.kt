/*
 * Connects a JavaScript bridge to a speech scoring engine so that a page can record a learner's
 * speech and get it scored against a reference text. initAIEngine fills the global AIConfig and
 * creates the engine, and stopRecord and release control that engine. startRecord stores the JS
 * callback, the upload flag, the upload token and the core type in fields, and
 * mOnLaunchProcessListener later reads them when a result arrives. That listener checks the
 * result, then either answers the stored callback directly or, through uploadQiNiu, uploads the
 * recording first. startRecord only launches once initAIEngine has set mEngine; until then, or
 * after release, it answers with -1.
 */
package com.soldador.englishhomework.module

import com.alibaba.fastjson.JSON
import com.chivox.AIConfig
import com.chivox.core.CoreService
import com.chivox.core.CoreType
import com.chivox.core.Engine
import com.chivox.core.OnCreateProcessListener
import com.chivox.core.OnLaunchProcessListener
import com.chivox.cube.output.JsonResult
import com.chivox.cube.output.RecordFile
import com.chivox.cube.param.CoreCreateParam
import com.chivox.cube.param.CoreLaunchParam
import com.chivox.cube.pattern.Rank
import com.chivox.cube.util.FileHelper
import com.chivox.cube.util.constant.ErrorCode
import com.soldador.englishhomework.activity.AIChineseActivity
import com.soldador.englishhomework.entity.VoiceSdkBean
import com.soldador.englishhomework.event.EnglishHomeworkEventType
import com.soldador.englishhomework.util.MessageUtil
import com.soldador.weex.module.AXXBaseModule
import com.soldador.weex.util.JSMethod
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.solvadex.base.event.EventBean
import com.solvadex.base.log.LogUtil
import com.solvadex.net.HGoWarningUtil
import com.solvadex.utils.LangUtil
import com.solvadex.utils.upload.Upload
import com.gstudentlib.base.STBaseConstants

import org.greenrobot.eventbus.EventBus

/**
 * 驰声引擎模块
 */
class AXXAiEngineModule : AXXBaseModule() {
    private val mGson by lazy { Gson() }
    /**
     * Set only in the initCore success listener and cleared by release, and a null value makes
     * startRecord and stopRecord reply -1 at once.
     */
    var mEngine: Engine? = null
    /**
     * Chosen by startRecord and read by the launch listener, which checks phone-level details only
     * for en_word_score.
     */
    var mCoreType: CoreType? = null
    /**
     * Holds only the latest startRecord callback, so every launch and upload outcome goes to it,
     * and a new startRecord replaces it.
     */
    private var mJSCallback: CallBackFunction? = null
    private var mUploadToken = ""
    /**
     * Copied from the last startRecord parameters, where 1 means the recording is uploaded before
     * the result is returned.
     */
    private var mUploadRecord = 0

    /**
     * Reply for initAIEngine and release: 1 on success, 0 on failure.
     */
    private data class EngineResult(var code: Int = 0)
    /**
     * Built by Gson from the startRecord JSON, and since every field has a default, fields missing
     * from the JSON keep these values.
     */
    private data class EvaluationParam(
            var refText: String = "",
            var coreType: Int = 0,
            var uploadRecord: Int = 0,
            var uploadToken: String = ""
    )

    /**
     * resultCode is 0 on success and -1 on a local failure, or the engine's own code from onError;
     * recordKey and recordUrl are filled only after a successful upload.
     */
    private data class EvaluationResult(
            var resultCode: Int = 0,
            var result: String = "",
            var recordKey: String = "",
            var recordUrl: String = ""
    )


    /**
     * Replies asynchronously from the initCore listener, not on return.
     */
    @JSMethod(uiThread = true)
    fun initAIEngine(callback: CallBackFunction) {
        LogUtil.w("GSAiEngineModule initAIEngine ")
        /**
         * AIConfig must hold keys and paths before initCore reads them, so this runs first.
         */
        initConfig()
        /**
         * The connect timeout of 20 and server timeout of 60 go to the constructor and are then
         * written again to the same fields.
         */
        val param = CoreCreateParam(STBaseConstants.cloudServer, 20, 60, true).apply {
            this.cloudConnectTimeout = 20
            this.cloudServerTimeout = 60
            this.vadSpeechLowSeek = 500
        }
        AIChineseActivity.service.initCore(currentActivity, param, object : OnCreateProcessListener {
            override fun onError(arg0: Int, errMSG: ErrorCode.ErrorMsg) {
                MessageUtil.getInstance().showMessageOfErrorCode(arg0)
                LogUtil.e("GSAiEngineModule 语音引擎初始化失败==" + errMSG.description + "==" + errMSG.reason + "==" + errMSG.suggest + "==" + errMSG.errorId)
                // On failure JS gets code 0 and a warning with id 105 is reported.
                val mResult = mGson.toJson(EngineResult(0))
                currentActivity?.runOnUiThread {
                    callback.onCallBack(mResult)
                }
                HGoWarningUtil.sendWarn(
                        105,
                        "驰声引擎初始化失败",
                        arg0,
                        errMSG.toString()
                )
            }

            override fun onCompletion(arg0: Int, aiengine: Engine) {
                // Storing the engine here is what lets startRecord and stopRecord proceed.
                mEngine = aiengine
                LogUtil.w("GSAiEngineModule 语音引擎初始化成功" + aiengine + "====" + aiengine.pointer)
                val mResult = mGson.toJson(EngineResult(1))
                currentActivity?.runOnUiThread {
                    callback.onCallBack(mResult)
                }
            }

        })
    }

    /**
     * All paths resolve under the app's files directory, e.g. recordings go to <filesDir>/Records.
     */
    private fun initConfig() {
        AIConfig.getInstance().also {
            it.appKey = STBaseConstants.appKey
            it.secretKey = STBaseConstants.secertKey
            it.userId = STBaseConstants.userId
            it.provisionFile = FileHelper.getFilesDir(currentActivity).absolutePath + "/" + STBaseConstants.provisionFilename
            it.vadRes = FileHelper.getFilesDir(currentActivity).absolutePath + "/vad/bin/vad.0.9/vad.0.9.bin"
            it.recordFilePath = FileHelper.getFilesDir(currentActivity).absolutePath + "/Records"
            it.resdirectory = FileHelper.getFilesDir(currentActivity).absolutePath + "/Resources"
        }
    }

    /**
     * Example param {"refText":"apple","coreType":0,"uploadRecord":0} selects en_word_score and
     * later answers with code 0 and the result JSON.
     */
    @JSMethod(uiThread = true)
    fun startRecord(param: String, callback: CallBackFunction) {
        // The callback is stored before the guard, so even the guard's -1 reply goes through
        // mJSCallback.
        mJSCallback = callback
        if (currentActivity == null || mEngine == null) {
            val mResult = mGson.toJson(EvaluationResult(-1, ""))
            currentActivity?.runOnUiThread {
                mJSCallback?.onCallBack(mResult)
            }
            return
        }
        val paramData = mGson.fromJson(param, EvaluationParam::class.java)
        mUploadRecord = paramData.uploadRecord
        mUploadToken = paramData.uploadToken
        // 9 gives sentence scoring, 10 gives en_pred_score, and any other value, including the
        // default 0, gives word scoring.
        mCoreType = when (paramData.coreType) {
            9 -> CoreType.en_sent_score
            10 -> CoreType.en_pred_score
            else -> CoreType.en_word_score
        }
        // Scores on a 100 rank with VAD and volume reporting off, and asks for phone details used
        // by the word-score check.
        val coreParam = CoreLaunchParam(true, mCoreType, paramData.refText, true).apply {
            this.resultDetailsPhoneForEnWordScore = true
            this.request.rank = Rank.rank100
            this.precision = 1.0F
            this.isVadEnable = false
            this.isSoundIntensityEnable = false
        }
        // The outcome arrives later in mOnLaunchProcessListener, not from this call.
        CoreService.getInstance().recordStart(currentActivity, mEngine, -1L, coreParam, mOnLaunchProcessListener)
    }

    /**
     * Its callback is used only when the guard fails, and a normal stop's result comes through the
     * startRecord callback via the launch listener.
     */
    @JSMethod(uiThread = true)
    fun stopRecord(callback: CallBackFunction) {
        LogUtil.i("GSAiEngineModule stopRecord ")
        if (currentActivity == null || mEngine == null) {
            currentActivity?.runOnUiThread {
                callback.onCallBack(mGson.toJson(EvaluationResult(-1, "")))
            }
            return
        }
        try {
            // Stops only a running engine, and any exception is logged rather than sent to JS.
            if (mEngine?.isRunning == true) {
                CoreService.getInstance().recordStop(mEngine)
            }
        } catch (e: Exception) {
            LogUtil.e("GSAiEngineModule stopRecord exception-> " + e.message)
        }
    }

    /**
     * Unlike the other methods it calls back synchronously, and after it, startRecord fails until
     * initAIEngine runs again.
     */
    @JSMethod(uiThread = true)
    fun release(callback: CallBackFunction) {
        try {
            LogUtil.i("GSAiEngineModule release 释放引擎资源")
            mEngine?.destory()
            mEngine = null
            callback.onCallBack(mGson.toJson(EngineResult(1)))
        } catch (e: Exception) {
            callback.onCallBack(mGson.toJson(EngineResult(0)))
            LogUtil.e("GSAiEngineModule 释放引擎资源异常 " + e.message)
        }
    }

    /**
     * Tells native listeners over EventBus that the preview is done, and has no JS reply.
     */
    @JSMethod(uiThread = true)
    fun completeTask() {
        //通知本地
        EventBus.getDefault().post(EventBean(EnglishHomeworkEventType.ENGLISH_PREVIEW_COMPLETE))
    }

    /**
     * One listener is shared by every launch, so it answers whichever callback mJSCallback holds
     * when the result arrives.
     */
    private val mOnLaunchProcessListener = object : OnLaunchProcessListener {
        override fun onBeforeLaunch(time: Long) {}

        override fun onRealTimeVolume(volume: Double) {}

        override fun onAfterLaunch(resultCode: Int, jsonResult: JsonResult?, recordFile: RecordFile?) {
            LogUtil.d("GSAiEngineModule onAfterLaunch resultCode-> $resultCode  jsonResult-> $jsonResult recordFile-> $recordFile")
            // Only result codes 4 and 5 go on to parsing, and any other code replies -1 and
            // reports warning 106 when a JSON result exists.
            if (resultCode != 4 && resultCode != 5) {
                currentActivity?.runOnUiThread {
                    mJSCallback?.onCallBack(mGson.toJson(EvaluationResult(-1, "")))
                }
                jsonResult?.let {
                    HGoWarningUtil.sendWarn(
                            106,
                            "驰声测评失败",
                            resultCode,
                            it.toString()
                    )
                }
                return
            }
            // Three checks follow in order: a null result, an empty details list, and, for word
            // scoring, an empty phone list in the first detail. Each one replies -1 and reports
            // warning 106.
            val recognition = JSON.parseObject(jsonResult.toString(), VoiceSdkBean::class.java)
            if (recognition.result == null) {
                val mResult = mGson.toJson(EvaluationResult(-1, ""))
                currentActivity?.runOnUiThread {
                    mJSCallback?.onCallBack(mResult)
                }
                jsonResult?.let {
                    HGoWarningUtil.sendWarn(
                            106,
                            "驰声测评失败",
                            resultCode,
                            it.toString()
                    )
                }
                return
            }
            if (LangUtil.isEmpty(recognition.result.details)) {
                val mResult = mGson.toJson(EvaluationResult(-1, ""))
                currentActivity?.runOnUiThread {
                    mJSCallback?.onCallBack(mResult)
                }
                jsonResult?.let {
                    HGoWarningUtil.sendWarn(
                            106,
                            "驰声测评失败",
                            resultCode,
                            it.toString()
                    )
                }
                return
            } else {
                // For example, with coreType 0 and details[0].phone empty, the reply is -1 even
                // though details exist.
                if (mCoreType == CoreType.en_word_score && LangUtil.isEmpty(recognition.result.details[0].phone)) {
                    val mResult = mGson.toJson(EvaluationResult(-1, ""))
                    currentActivity?.runOnUiThread {
                        mJSCallback?.onCallBack(mResult)
                    }
                    jsonResult?.let {
                        HGoWarningUtil.sendWarn(
                                106,
                                "驰声测评失败",
                                resultCode,
                                it.toString()
                        )
                    }
                    return
                }
            }
            // Only the "result" object of the raw JSON is re-serialized and sent, either directly
            // or after the upload when mUploadRecord is 1.
            currentActivity?.runOnUiThread {
                if (mUploadRecord == 1) {
                    uploadQiNiu(
                            result = JSON.toJSONString(JSON.parseObject(jsonResult.toString()).get("result"))
                                    ?: "", recordFile = recordFile
                    )
                } else {
                    mJSCallback?.onCallBack(
                            mGson.toJson(
                                    EvaluationResult(
                                            0,
                                            JSON.toJSONString(JSON.parseObject(jsonResult.toString()).get("result"))
                                                    ?: ""
                                    )
                            )
                    )
                }
            }

        }

        // Passes the engine's errorCode as resultCode, so JS sees it instead of -1.
        override fun onError(errorCode: Int, errorMsg: ErrorCode.ErrorMsg?) {
            LogUtil.d("GSAiEngineModule onError errorCode-> $errorCode  errorMsg-> ${errorMsg?.reason}")
            currentActivity?.runOnUiThread {
                mJSCallback?.onCallBack(mGson.toJson(EvaluationResult(errorCode, "")))
            }
            errorMsg?.let {
                HGoWarningUtil.sendWarn(
                        106,
                        "驰声测评失败",
                        errorCode,
                        it.toString()
                )
            }
        }

    }

    /**
     * 上传七牛
     */
    private fun uploadQiNiu(result: String, recordFile: RecordFile?) {
        // Without a recording file there is nothing to upload, so the evaluation is dropped and -1
        // is returned.
        if (recordFile == null) {
            val mResult = mGson.toJson(EvaluationResult(-1, ""))
            mJSCallback?.onCallBack(mResult)
            return
        }
        LogUtil.w("开始上传七牛：$mUploadToken")
        // Uploads the file at recordFile.toString() with the token taken from startRecord.
        Upload.upload(
                0,
                mUploadToken,
                recordFile.toString(),
                false,
                false,
                object : Upload.UploadListener {
                    // Reads two URLs from the upload: the first is stored as recordKey and the
                    // second as recordUrl, next to the scoring result.
                    override fun uploadSuccess(vararg url: String) {
                        LogUtil.w("上传成功" + url[0])
                        val mResult = mGson.toJson(
                                EvaluationResult(
                                        0,
                                        result,
                                        url[0],
                                        url[1]
                                )
                        )
                        mJSCallback?.onCallBack(mResult)
                    }

                    // A failed upload discards the scoring result and replies -1.
                    override fun uploadError() {
                        LogUtil.w("上传失败")
                        val mResult = mGson.toJson(
                                EvaluationResult(-1, "")
                        )
                        mJSCallback?.onCallBack(mResult)
                    }

                })
    }
}
