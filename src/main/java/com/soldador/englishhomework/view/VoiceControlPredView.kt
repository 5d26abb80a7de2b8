/*
 * Three buttons drive one question through the Builder given to setup: the model reading plays
 * audioUrl on the answer player, recording runs a CoreService session whose reply scoreOf grades
 * and hands to IContentView.setResult, and the play-mine button plays studentAnswerParsing on the
 * student-answer player. isTesting and paused are the shared state: playAnswer does nothing while
 * either is set, and each start of playback or recording first pauses both players through
 * stopPlayers. Engine callbacks are posted to the view's thread before they change isTesting or
 * the buttons. Until setup runs the builder is null, so every button does nothing.
 */
package com.soldador.englishhomework.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chivox.core.CoreService
import com.chivox.core.OnLaunchProcessListener
import com.chivox.cube.output.JsonResult
import com.chivox.cube.output.RecordFile
import com.chivox.cube.param.CoreLaunchParam
import com.chivox.cube.util.constant.ErrorCode
import com.gstudentlib.player.OnPlayerStatusListener
import com.soldador.englishhomework.R
import com.soldador.englishhomework.builder.Builder
import com.soldador.englishhomework.entity.SubmitEnglishStudentHomewrokDataBean
import com.soldador.englishhomework.entity.voice.EnglishVoiceQuestionsBean
import com.soldador.englishhomework.util.MessageUtil
import org.json.JSONObject

/**
 * A read-aloud question's controls: play the model reading, record the student's reading (scored
 * by the speech engine, the result going to the question's view) and play it back.
 */
class VoiceControlPredView(context: Context) : LinearLayout(context) {

    private var builder: Builder? = null
    private var playListener: OnPlayerStatusListener? = null
    private var paused = false
    private val tvPlayAnswer: TextView
    private val tvRecord: TextView
    private val tvPlayMine: TextView
    /**
     * A single shared Runnable, so removeCallbacks can find and cancel a pending delayed play.
     */
    private val delayedPlay = Runnable { playAnswer() }

    /** A recording is being made and scored. */
    var isTesting = false
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.englishhomework_view_voice_control_pred, this)
        tvPlayAnswer = findViewById(R.id.tvPlayAnswer)
        tvRecord = findViewById(R.id.tvRecord)
        tvPlayMine = findViewById(R.id.tvPlayMine)
        tvPlayAnswer.setOnClickListener { playAnswer() }
        // The same button starts and stops. Stopping only asks the engine to stop; isTesting falls
        // back only when onAfterLaunch or onError arrives.
        tvRecord.setOnClickListener { if (isTesting) stopRecord() else startRecord() }
        tvPlayMine.setOnClickListener {
            stopPlayers()
            builder?.studentAnswerPlayer?.play(question()?.studentAnswerParsing)
        }
    }

    fun setup(builder: Builder) {
        this.builder = builder
        // Both players report through this one relay, which forwards to whatever playListener is
        // set when the event comes, so setOnPlayListener may be called before or after setup.
        val relay = object : OnPlayerStatusListener {
            override fun onCompletion(tag: Int) {
                playListener?.onCompletion(tag)
            }

            override fun onPrepared(tag: Int) {
                playListener?.onPrepared(tag)
            }
        }
        builder.answerPlayer?.setOnPlayerStatusListener(relay)
        builder.studentAnswerPlayer?.setOnPlayerStatusListener(relay)
        notifyDataSetChanged()
    }

    fun setOnPlayListener(listener: OnPlayerStatusListener) {
        playListener = listener
    }

    private fun question(): EnglishVoiceQuestionsBean? = builder?.contentView?.getEnglishVoiceQuestionsBean()

    /** Recording is offered until the question is corrected, and not once committed without review (opt mode 2). */
    fun notifyDataSetChanged() {
        val b = builder ?: return
        // For example, optMode 4 with corrected 0 shows the button, while optMode 2, or corrected
        // 1 under any mode, hides it.
        tvRecord.visibility = if (b.optMode != 2 && question()?.corrected != 1) VISIBLE else GONE
        tvRecord.setText(if (isTesting) R.string.englishhomework_record_stop else R.string.englishhomework_record)
        tvPlayMine.visibility = if (b.studentAnswerPlayer != null && !question()?.studentAnswerParsing.isNullOrEmpty()) VISIBLE else GONE
    }

    fun resumeVoice() {
        paused = false
    }

    /** Plays the model reading shortly after the controls show. */
    fun startDelayedPlay() {
        removeCallbacks(delayedPlay)
        // Any pending play is removed first, so several calls within 300 ms give a single play,
        // 300 ms after the last call.
        postDelayed(delayedPlay, 300)
    }

    private fun playAnswer() {
        // Checked when the play runs, not when it was posted, so a delayed play that fires after
        // onPause stays silent.
        if (paused || isTesting) return
        val audio = question()?.audioUrl
        if (audio.isNullOrEmpty()) return
        stopPlayers()
        builder?.answerPlayer?.play(audio)
    }

    private fun stopPlayers() {
        removeCallbacks(delayedPlay)
        builder?.answerPlayer?.pause()
        builder?.studentAnswerPlayer?.pause()
    }

    fun stop() {
        stopPlayers()
        if (isTesting) stopRecord()
    }

    fun onPause() {
        paused = true
        stop()
    }

    fun destory() {
        stop()
        builder?.answerPlayer?.release()
        builder?.studentAnswerPlayer?.release()
    }

    private fun startRecord() {
        val b = builder ?: return
        val content = b.contentView ?: return
        if (content.isFinish()) return
        stopPlayers()
        isTesting = true
        notifyDataSetChanged()
        b.controlListener?.onRecordStart(content)
        val param = CoreLaunchParam(true, content.getCoreType(), content.getContent(), true)
        CoreService.getInstance().recordStart(context, b.engine, -1L, param, object : OnLaunchProcessListener {
            override fun onBeforeLaunch(time: Long) {}

            override fun onRealTimeVolume(volume: Double) {}

            override fun onAfterLaunch(resultCode: Int, jsonResult: JsonResult?, recordFile: RecordFile?) {
                post {
                    finishRecord()
                    // Only result codes 4 and 5 are scored. Any other code, or a reply scoreOf
                    // cannot read, shows the toast for resultCode instead of passing on a result.
                    val result = if (resultCode == 4 || resultCode == 5) scoreOf(jsonResult, recordFile) else null
                    if (result == null) MessageUtil.getInstance().showMessageOfErrorCode(resultCode)
                    else content.setResult(result)
                }
            }

            override fun onError(errorCode: Int, errorMsg: ErrorCode.ErrorMsg?) {
                post {
                    finishRecord()
                    MessageUtil.getInstance().showMessageOfErrorCode(errorCode)
                }
            }
        })
    }

    private fun stopRecord() {
        CoreService.getInstance().recordStop(builder?.engine)
    }

    /**
     * Runs on both the result path and the error path, so the button gets its start label back
     * whatever the outcome.
     */
    private fun finishRecord() {
        isTesting = false
        notifyDataSetChanged()
    }

    /**
     * The engine's result: its overall score (0 to 100) gives 0 excellent (85 up), 1 good (70
     * up), 2 passed (60 up) or 3 to try again; each word under 60 is marked 3, the others 0.
     */
    private fun scoreOf(jsonResult: JsonResult?, recordFile: RecordFile?): SubmitEnglishStudentHomewrokDataBean? {
        // A null jsonText, text that is not JSON, or a missing result object each give null, which
        // the caller turns into the error toast.
        val result = runCatching { JSONObject(jsonResult?.jsonText ?: return null).optJSONObject("result") }.getOrNull() ?: return null
        val details = result.optJSONArray("details") ?: return null
        // A missing overall counts as 0.0 and grades 3. For example, 72.5 first meets the 70 test
        // and gives 1, and exactly 85 gives 0.
        val overall = result.optDouble("overall", 0.0)
        val answer = when {
            overall >= 85 -> 0
            overall >= 70 -> 1
            overall >= 60 -> 2
            else -> 3
        }
        // Entries of details that are not JSON objects are dropped, so the word list can be
        // shorter than details.
        val words = (0 until details.length()).mapNotNull { details.optJSONObject(it) }.map {
            EnglishVoiceQuestionsBean.StudentEnglishHomeworkResultsBean().apply {
                englishChar = it.optString("char")
                charResult = if (it.optDouble("score", 0.0) < 60) 3 else 0
            }
        }
        return SubmitEnglishStudentHomewrokDataBean().apply {
            answerResult = answer
            trueAnswerResult = answer
            studentAnswerParsing = recordFile?.toString()
            studentEnglishHomeworkResults = words
        }
    }
}
