/*
 * Displays one sentence-reading question as a card and recolours its words from pronunciation
 * scores. Construction runs init, which inflates a layout and binds views, then load. load fills
 * the text, the result badges and a VoiceControlPredView set up through Builder. A scored answer
 * arrives through setResult. setResult writes the scores into the shared
 * EnglishVoiceQuestionsBean, redraws the card and starts a reward animation. When that animation
 * ends, onPlayAnimationEnd either marks the homework submitted or asks the activity for the next
 * question. play() can chain playback to the following sub-question through OnAutoPlayListener.
 */
package com.soldador.englishhomework.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chivox.core.CoreType
import com.soldador.englishhomework.R
import com.soldador.englishhomework.activity.VoiceCenterActivity
import com.soldador.englishhomework.builder.Builder
import com.soldador.englishhomework.entity.SubmitEnglishStudentHomewrokDataBean
import com.soldador.englishhomework.entity.voice.EnglishVoiceQuestionsBean
import com.soldador.englishhomework.inter.IAnimaPlayListener
import com.soldador.englishhomework.inter.IContentView
import com.soldador.englishhomework.inter.IControlListener
import com.soldador.englishhomework.inter.OnAutoPlayListener
import com.soldador.englishhomework.status.TYPE
import com.solvadex.base.log.LogUtil
import com.solvadex.utils.ActivityCollector
import com.solvadex.utils.LOGGER
import com.solvadex.utils.LangUtil
import com.gsbiloglib.log.GSLogUtil
import com.gstudentlib.player.IPlayerView
import com.gstudentlib.player.OnPlayerStatusListener
import com.gstudentlib.player.Player

/**
 * mHeight is this sub-question's 1-based position and mTotalHeight the count. The code compares
 * mHeight with 1 to pick the layout and with mTotalHeight to stop autoplay chaining.
 */
class VoiceContentPredView(context: Context, iControlListener: IControlListener, onAutoPlayListener: OnAutoPlayListener?, private var mEnglishVoiceQuestionsBean: EnglishVoiceQuestionsBean?, private var mHandler: Handler?, private var mHeight: Int, private var mTotalHeight: Int) : LinearLayout(context), IContentView, IAnimaPlayListener {
    /**
     * Set only by destroy; once true, setResult ignores any later scoring result.
     */
    private var isFinish: Boolean = false
    private var mCoreType: CoreType? = null
    private var mType: TYPE? = null
    private var tvQuestionIndex: TextView? = null
    private var tvContentText: TextView? = null
    private var rlVoiceStatus: RelativeLayout? = null
    private var tvVoiceStatus: TextView? = null
    private var ivVoiceStatus: ImageView? = null
    private var llControl: LinearLayout? = null
    private var rlControl: RelativeLayout? = null
    private var tvParaphrase: TextView? = null
    private var tvShowParaphrase: TextView? = null
    private var mIControlListener: IControlListener
    private var mOnAutoPlayListener: OnAutoPlayListener? = null
    /**
     * -1 stands for no result. loadResult shows a badge only for 0 to 3, so the default leaves
     * every badge hidden.
     */
    private var mResult: Int = -1
    private var rlTotalVoiceStatus: RelativeLayout? = null
    private var tvTotalVoiceStatus: TextView? = null
    private var ivTotalVoiceStatus: ImageView? = null
    private var llAutoPlay: LinearLayout? = null
    private var mContext: Context? = null
    private var mRootView: LinearLayout? = null
    private var voiceControlPredView: VoiceControlPredView? = null
    /**
     * Each of the four keys is passed to VoiceCenterActivity.play together with the R.array
     * animation of the same name in showExcitationAnimaVoice.
     */
    private val tryAgain: String = "app_student_tryagain"
    private val wellDone: String = "app_student_welldone"
    private val good: String = "app_student_good"
    private val excellent: String = "app_student_excellent"
    /**
     * Holds the last non-ignored argument to setResult; read afterwards by onPlayAnimationEnd and
     * submitSuccess.
     */
    private var mSubmitEnglishStudentHomewrokDataBean: SubmitEnglishStudentHomewrokDataBean? = null

    /**
     * The listeners must be assigned before init(), because init ends in loadControlView, which
     * hands mIControlListener to the Builder.
     */
    init {
        mContext = context
        mIControlListener = iControlListener
        mOnAutoPlayListener = onAutoPlayListener
        init()
    }

    private fun init() {
        // Only the first sub-question gets the layout with the whole-passage badge and the
        // autoplay button. For other positions those fields stay null, so their later ?. calls do
        // nothing.
        mRootView = if (mHeight == 1) {
            LayoutInflater.from(context).inflate(R.layout.englishhomework_activity_voice_center_content_pred_view, this) as LinearLayout
        } else {
            LayoutInflater.from(context).inflate(R.layout.englishhomework_activity_voice_center_content_pred_bottom_view, this) as LinearLayout
        }
        if (mHeight == 1) {
            rlTotalVoiceStatus = mRootView?.findViewById(R.id.rlTotalVoiceStatus)
            tvTotalVoiceStatus = mRootView?.findViewById(R.id.tvTotalVoiceStatus)
            ivTotalVoiceStatus = mRootView?.findViewById(R.id.ivTotalVoiceStatus)
            llAutoPlay = mRootView?.findViewById(R.id.llAutoPlay)
            llAutoPlay?.setOnClickListener {
                // Taps are ignored while a recording test runs. Otherwise the current playback is
                // stopped and the listener is asked to play from this question onward.
                if (voiceControlPredView?.isTesting == true) {
                    return@setOnClickListener
                }

                voiceControlPredView?.stop()

                mOnAutoPlayListener?.onNext(mHeight)

                GSLogUtil.collectClickLog((mContext as? VoiceCenterActivity)?.pageId, "as1012_clk_quanwenbofang", "")
            }
        }
        tvQuestionIndex = mRootView?.findViewById(R.id.tvQuestionIndex)
        tvContentText = mRootView?.findViewById(R.id.tvContentText)
        rlControl = mRootView?.findViewById(R.id.rlControl)
        llControl = mRootView?.findViewById(R.id.llControl)
        rlVoiceStatus = mRootView?.findViewById(R.id.rlVoiceStatus)
        tvVoiceStatus = mRootView?.findViewById(R.id.tvVoiceStatus)
        ivVoiceStatus = mRootView?.findViewById(R.id.ivVoiceStatus)
        tvParaphrase = mRootView?.findViewById(R.id.tvParaphrase)
        tvShowParaphrase = mRootView?.findViewById(R.id.tvShowParaphrase)
        // Tapping the hint shows the paraphrase and hides the hint; tapping the paraphrase
        // reverses it, so exactly one of the two is visible after either tap.
        tvShowParaphrase?.setOnClickListener {
            tvParaphrase?.visibility = View.VISIBLE
            tvShowParaphrase?.visibility = View.GONE
            GSLogUtil.collectClickLog((mContext as? VoiceCenterActivity)?.pageId, "as1012_clk_shiyi", "")
        }
        tvParaphrase?.setOnClickListener {
            tvParaphrase?.visibility = View.GONE
            tvShowParaphrase?.visibility = View.VISIBLE

        }
        load()
    }

    /**
     * The order matters: loadContent reaches refresh, which sets mResult, before loadResult reads
     * it.
     */
    private fun load() {
        loadContent()
        loadResult()
        loadTotalResult()
        loadControlView()
    }

    private fun loadContent() {
        // With no paraphrase, the hint is hidden and the paraphrase view is never revealed by a
        // tap.
        if (!TextUtils.isEmpty(mEnglishVoiceQuestionsBean?.paraphrase)) {
            tvShowParaphrase?.visibility = View.VISIBLE
            tvParaphrase?.text = mEnglishVoiceQuestionsBean?.paraphrase
        } else {
            tvShowParaphrase?.visibility = View.GONE
        }
        refresh()
    }

    private fun refresh() {
        // Runs at construction and again on every setResult, so mResult and the word colours
        // always follow the bean's current fields. A missing topicType falls back to 10.
        mCoreType = CoreType.en_pred_score
        mResult = mEnglishVoiceQuestionsBean?.answerResult ?: -1
        mType = TYPE.getType(mEnglishVoiceQuestionsBean?.topicType ?: 10)
        // For example, the second of five sub-questions shows "2/5".
        tvQuestionIndex?.text = "$mHeight/$mTotalHeight"
        tvContentText?.text = mEnglishVoiceQuestionsBean?.contentShowText
        loadPredColorResult(tvContentText)
    }

    /**
     * Matches each scored word to the displayed text in order. It slides a window of the word's
     * length forward from where the previous match ended, and compares both sides after
     * LangUtil.replaceAllStayLetter, ignoring case. For example, with 9 characters of text and a
     * 3-letter word searched from index 1, the windows start at 1 through 6. A word that is never
     * found leaves lastBeginIndex unchanged, so the next word searches from the same place.
     * Styling is applied to the TextView only at the end, so any exception keeps the plain text.
     */
    private fun loadPredColorResult(textView: TextView?) {
        try {
            mEnglishVoiceQuestionsBean?.run {
                if (LangUtil.isNotEmpty(mEnglishVoiceQuestionsBean?.run { studentEnglishHomeworkResults })) {
                    val content = textView?.text.toString()
                    val stylebuilder = SpannableStringBuilder(content)

                    // 按顺序在文本中查找每个单词，找到后从其结尾继续向后查找
                    var lastBeginIndex = 0
                    for (i in 0 until mEnglishVoiceQuestionsBean?.run { studentEnglishHomeworkResults }?.size!!) {
                        val studentEnglishHomeworkResultsBean = mEnglishVoiceQuestionsBean?.run { studentEnglishHomeworkResults }?.get(i)
                        var beginOffset = lastBeginIndex

                        loop@ while (beginOffset <= content.length - studentEnglishHomeworkResultsBean?.englishChar!!.length) {
                            val beginIndexStr = content.substring(beginOffset, beginOffset + studentEnglishHomeworkResultsBean.englishChar.length)
                            LogUtil.d("beginIndexStr:${LangUtil.replaceAllStayLetter(beginIndexStr)}")
                            if (LangUtil.replaceAllStayLetter(beginIndexStr).equals(LangUtil.replaceAllStayLetter(studentEnglishHomeworkResultsBean.englishChar), true)) {
                                // Score 0 colours the word green, 3 red, and any other value
                                // near-black.
                                when (studentEnglishHomeworkResultsBean.charResult) {
                                    0 -> {
                                        stylebuilder.setSpan(ForegroundColorSpan(Color.parseColor("#92C94A")), beginOffset, beginOffset + studentEnglishHomeworkResultsBean.englishChar.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                    3 -> {
                                        stylebuilder.setSpan(ForegroundColorSpan(Color.parseColor("#FF3D3D")), beginOffset, beginOffset + studentEnglishHomeworkResultsBean.englishChar.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                    else -> {
                                        stylebuilder.setSpan(ForegroundColorSpan(Color.parseColor("#e5000000")), beginOffset, beginOffset + studentEnglishHomeworkResultsBean.englishChar.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    }
                                }
                                LogUtil.w("查询到：beginIndex==" + beginOffset + " 内容" + beginIndexStr)
                                beginOffset += studentEnglishHomeworkResultsBean.englishChar.length
                                lastBeginIndex = beginOffset
                                break@loop
                            } else {
                                LogUtil.w("查询中：beginIndex==" + beginOffset + " 内容" + beginIndexStr)
                            }

                            // The last possible window start has been checked, so the loop exits
                            // here instead of incrementing.
                            if (beginOffset == content.length - studentEnglishHomeworkResultsBean.englishChar.length) {
                                break@loop
                            }

                            ++beginOffset
                        }
                    }
                    textView?.text = stylebuilder
                    LogUtil.d("处理后结果：$stylebuilder")
                }
            }
        } catch (e: Exception) {
            LogUtil.w("处理异常$e")
        }
    }

    /**
     * 加载总评结果
     * 仅第一小题且大题提交状态为 1 时显示总评
     */
    fun loadTotalResult() {
        // Each failed guard returns before resetTotalResult, so the badge keeps whatever state it
        // already had. A trueAnswerResult outside 0 to 3 resets the badge and leaves it hidden.
        if (mHeight != 1) {
            return
        }
        if (mEnglishVoiceQuestionsBean == null) {
            return
        }
        if (mEnglishVoiceQuestionsBean?.parentSubmitStatus != 1) {
            return
        }
        resetTotalResult()
        when (mEnglishVoiceQuestionsBean?.trueAnswerResult ?: -1) {
            0 -> {
                rlTotalVoiceStatus?.visibility = View.VISIBLE
                tvTotalVoiceStatus?.visibility = View.VISIBLE
                tvTotalVoiceStatus?.text = "优秀"
                rlTotalVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_whole_perfect)
            }
            1 -> {
                rlTotalVoiceStatus?.visibility = View.VISIBLE
                tvTotalVoiceStatus?.visibility = View.VISIBLE
                tvTotalVoiceStatus?.text = "良好"
                rlTotalVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_whole_good)
            }
            2 -> {
                rlTotalVoiceStatus?.visibility = View.VISIBLE
                tvTotalVoiceStatus?.visibility = View.VISIBLE
                tvTotalVoiceStatus?.text = "合格"
                rlTotalVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_whole_qualified)
            }
            // The lowest grade shows an icon instead of a text label.
            3 -> {
                rlTotalVoiceStatus?.visibility = View.VISIBLE
                ivTotalVoiceStatus?.visibility = View.VISIBLE
                ivTotalVoiceStatus?.setImageResource(R.drawable.englishhomework_icon_voice_bad)
                rlTotalVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_whole_bad)
            }
        }
    }

    /**
     * Hides the badge first, so a redraw from setResult never leaves an earlier grade's text or
     * icon visible alongside the new one.
     */
    private fun loadResult() {
        resetResult()
        when (mResult) {
            0 -> {
                rlVoiceStatus?.visibility = View.VISIBLE
                tvVoiceStatus?.visibility = View.VISIBLE
                tvVoiceStatus?.text = "优秀"
                rlVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_perfect)
            }
            1 -> {
                rlVoiceStatus?.visibility = View.VISIBLE
                tvVoiceStatus?.visibility = View.VISIBLE
                tvVoiceStatus?.text = "良好"
                rlVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_good)
            }
            2 -> {
                rlVoiceStatus?.visibility = View.VISIBLE
                tvVoiceStatus?.visibility = View.VISIBLE
                tvVoiceStatus?.text = "合格"
                rlVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_qualified)
            }
            3 -> {
                rlVoiceStatus?.visibility = View.VISIBLE
                ivVoiceStatus?.visibility = View.VISIBLE
                ivVoiceStatus?.setImageResource(R.drawable.englishhomework_icon_voice_bad)
                rlVoiceStatus?.setBackgroundResource(R.drawable.englishhomework_bg_voice_bad)
            }
        }
    }

    private fun resetResult() {
        rlVoiceStatus?.visibility = View.GONE
        tvVoiceStatus?.visibility = View.GONE
        ivVoiceStatus?.visibility = View.GONE
    }

    private fun resetTotalResult() {
        rlTotalVoiceStatus?.visibility = View.GONE
        tvTotalVoiceStatus?.visibility = View.GONE
        ivTotalVoiceStatus?.visibility = View.GONE
    }

    private fun loadControlView() {
        try {
            // Every Builder setting is read from static fields on VoiceCenterActivity, so those
            // must be filled before this view is constructed. An exception is only logged and may
            // leave the control area empty.
            voiceControlPredView = VoiceControlPredView(mContext!!)
            rlControl?.addView(voiceControlPredView)
            val builder = Builder()
                    .addEngine(VoiceCenterActivity.mEngine)
                    .setToken(VoiceCenterActivity.uploadToken).setPagerId(VoiceCenterActivity.pagerId)
                    .setVersion(VoiceCenterActivity.version)
                    .setLessonId(VoiceCenterActivity.lessonId)
                    .setClassId(VoiceCenterActivity.classId)
                    .setFlag(VoiceCenterActivity.flag)
                    .setupWithContentView(this)
                    .setControlListener(mIControlListener)
                    .addAnswerPlayer(Player(IPlayerView.TAG_ANSWER_PLAYER))
            // Option mode is 4 when commitLastOne and isOpenReview are both set, 2 for
            // commitLastOne alone, and 1 otherwise.
            if (VoiceCenterActivity.commitLastOne) {
                if (VoiceCenterActivity.isOpenReview) {
                    builder.setOptMode(4)
                } else {
                    builder.setOptMode(2)
                }
            } else {
                builder.setOptMode(1)
            }
            // This is checked once at construction, so an answer parsing that arrives later
            // through setResult does not add the student-answer player here.
            if (!TextUtils.isEmpty(mEnglishVoiceQuestionsBean?.run { studentAnswerParsing })) {
                builder.addStudentAnswerPlayer(Player(IPlayerView.TAG_STUDENT_ANSWER_PLAYER))
            }
            builder.apply(voiceControlPredView!!)
        } catch (e: Exception) {
            LOGGER.log("context", e)
        }
    }

    private fun showControlView() {
        llControl?.visibility = View.VISIBLE
    }

    /**
     * Playback is stopped before the controls are hidden, so audio does not continue from a
     * collapsed card.
     */
    fun hideControlView() {
        voiceControlPredView?.stop()
        llControl?.visibility = View.GONE
    }

    /**
     * Shows the controls, then resumes and starts delayed playback; a playback exception is only
     * logged. With isContinuity set, a finished answer-player track asks for position mHeight + 1,
     * unless this is the last sub-question: at 3 of 3 nothing follows.
     */
    fun play(isContinuity: Boolean) {
        showControlView()
        try {
            voiceControlPredView?.resumeVoice()
            voiceControlPredView?.startDelayedPlay()
        } catch (e: Exception) {
            LOGGER.log("context", e)
        }

        if (isContinuity) {
            voiceControlPredView?.setOnPlayListener(object : OnPlayerStatusListener {
                override fun onCompletion(tag: Int) {
                    if (tag == IPlayerView.TAG_ANSWER_PLAYER && mHeight < mTotalHeight) {
                        mOnAutoPlayListener?.onNext(mHeight + 1)
                    }
                }

                override fun onPrepared(tag: Int) {
                }
            })
        }

    }

    fun getPredHeight(): Int {
        return mHeight
    }

    fun isShowControl(): Boolean {
        // False both when the control container was not found in the layout and when it is hidden.
        return llControl != null && (llControl?.visibility == View.VISIBLE)
    }

    /**
     * A null result after destroy is ignored. Before destroy, a null is still stored but changes
     * nothing on screen. Otherwise the scores are copied into the shared bean and submitStatus is
     * set to 1. The words are then recoloured, the badge redrawn, and an animation started with
     * this view as its listener, which leads to onPlayAnimationEnd.
     */
    override fun setResult(ms: SubmitEnglishStudentHomewrokDataBean?) {
        LogUtil.w("完成结果评测更新页面")
        if (isFinish) return
        mSubmitEnglishStudentHomewrokDataBean = ms
        if (ms != null) {
            mEnglishVoiceQuestionsBean?.answerResult = ms.answerResult
            mEnglishVoiceQuestionsBean?.submitStatus = 1
            mEnglishVoiceQuestionsBean?.studentAnswerParsing = ms.studentAnswerParsing
            mEnglishVoiceQuestionsBean?.studentEnglishHomeworkResults = ms.studentEnglishHomeworkResults
            refresh()
            loadResult()
            showExcitationAnimaVoice(ms.answerResult)
        }
    }

    private fun showExcitationAnimaVoice(answerResult: Int) {
        when (answerResult) {
            0 -> {
                (mContext as? VoiceCenterActivity)?.showAnim(R.array.app_student_excellent, this@VoiceContentPredView)
                (mContext as? VoiceCenterActivity)?.play(excellent)
            }
            1 -> {
                (mContext as? VoiceCenterActivity)?.showAnim(R.array.app_student_welldone, this@VoiceContentPredView)
                (mContext as? VoiceCenterActivity)?.play(wellDone)
            }
            2 -> {
                (mContext as? VoiceCenterActivity)?.showAnim(R.array.app_student_good, this@VoiceContentPredView)
                (mContext as? VoiceCenterActivity)?.play(good)
            }
            3 -> {
                (mContext as? VoiceCenterActivity)?.showAnim(R.array.app_student_tryagain, this@VoiceContentPredView)
                (mContext as? VoiceCenterActivity)?.play(tryAgain)
            }
        }
    }

    /**
     * Marks the bean as corrected and refreshes the control view. When the stored result has
     * isSmashingEgg equal to 1, it finishes an activity through ActivityCollector.
     */
    private fun submitSuccess() {
        mEnglishVoiceQuestionsBean?.correctSubmit = 0
        mEnglishVoiceQuestionsBean?.corrected = 1
        voiceControlPredView?.notifyDataSetChanged()
        if (mSubmitEnglishStudentHomewrokDataBean?.isSmashingEgg == 1) {
            ActivityCollector.getInstance().finishActivity()
        }
    }

    override fun getType(): TYPE? {
        return mType
    }

    override fun getContent(): String {
        // Returns contentText, which can differ from the contentShowText shown on screen; an
        // absent value gives "".
        return mEnglishVoiceQuestionsBean?.contentText ?: ""
    }

    override fun getCoreType(): CoreType? {
        return mCoreType
    }

    override fun isFinish(): Boolean {
        return isFinish
    }

    /**
     * Clears state but leaves voiceControlPredView running; that is released only through destory.
     */
    override fun destroy() {
        isFinish = true
        mCoreType = null
        mType = null
        mRootView = null
    }

    override fun getEnglishVoiceQuestionsBean(): EnglishVoiceQuestionsBean? {
        return mEnglishVoiceQuestionsBean
    }

    /**
     * Separate from destroy: it releases only the control view and leaves isFinish and the other
     * fields unchanged.
     */
    fun destory() {
        voiceControlPredView?.destory()
    }

    fun onPause() {
        voiceControlPredView?.onPause()
    }

    /**
     * In commitLastOne mode, submitSuccess runs unless trueAnswerResult is 3. Otherwise the
     * activity moves to position + 1, where a missing position counts as 1, giving 2.
     */
    override fun onPlayAnimationEnd() {
        if (VoiceCenterActivity.commitLastOne) {
            if (mSubmitEnglishStudentHomewrokDataBean?.trueAnswerResult != 3) {
                submitSuccess()
            }
        } else
            (mContext as? VoiceCenterActivity)?.changeNextQuestion((mEnglishVoiceQuestionsBean?.position ?: 1) + 1)
    }

}
