/*
 * Builds one question view per read-aloud question passed as JSON in the intent, stacks them in a
 * scroll view and starts the first. The views call back through IControlListener and
 * OnAutoPlayListener: a starting recording closes the other questions' controls, play-all opens
 * the next question and scrolls to it, and changeNextQuestion does the same without play-all. The
 * speech engine is created asynchronously and kept in the companion's mEngine. The companion
 * fields live beyond this page, and onCreate overwrites the ids and the commit flag.
 */
package com.soldador.englishhomework.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.chivox.core.Engine
import com.chivox.core.OnCreateProcessListener
import com.chivox.cube.param.CoreCreateParam
import com.chivox.cube.util.constant.ErrorCode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gstudentlib.base.BaseActivity
import com.gstudentlib.base.STBaseConstants
import com.soldador.englishhomework.R
import com.soldador.englishhomework.entity.voice.EnglishVoiceQuestionsBean
import com.soldador.englishhomework.inter.IAnimaPlayListener
import com.soldador.englishhomework.inter.IContentView
import com.soldador.englishhomework.inter.IControlListener
import com.soldador.englishhomework.inter.OnAutoPlayListener
import com.soldador.englishhomework.util.MessageUtil
import com.soldador.englishhomework.view.VoiceContentPredView

/**
 * English read-aloud homework: the questions one under the other, each with its text, result and,
 * on the question being worked, its controls (play the model reading, record and score, play back).
 * Starts the speech engine; plays the reward animation and sound of a scored reading.
 */
class VoiceCenterActivity : BaseActivity(), IControlListener, OnAutoPlayListener {

    /**
     * Main-thread handler shared with every question view and used for the animation's end;
     * onDestroy clears all its pending work.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in question order, so position n is index n - 1.
     */
    private val questionViews = ArrayList<VoiceContentPredView>()
    private lateinit var llQuestions: LinearLayout
    private lateinit var svQuestions: ScrollView
    private lateinit var ivAnim: ImageView
    private var soundPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.englishhomework_activity_voice_center)
        llQuestions = findViewById(R.id.llQuestions)
        svQuestions = findViewById(R.id.svQuestions)
        ivAnim = findViewById(R.id.ivAnim)
        classId = intent.getStringExtra(CLASS_ID) ?: ""
        lessonId = intent.getStringExtra(LESSON_ID) ?: ""
        // Companion values outlive the page, so each opening resets the commit flag.
        commitLastOne = false
        initEngine()
        // A missing extra reads as an empty list, giving a page with no questions.
        val questions: List<EnglishVoiceQuestionsBean> = Gson().fromJson(intent.getStringExtra(QUESTIONS) ?: "[]",
            object : TypeToken<List<EnglishVoiceQuestionsBean>>() {}.type)
        questions.forEachIndexed { i, question ->
            if (question.position == 0) question.position = i + 1
            val view = VoiceContentPredView(this, this, this, question, handler, i + 1, questions.size)
            questionViews.add(view)
            llQuestions.addView(view)
        }
        // Only the first question starts, without play-all.
        questionViews.firstOrNull()?.play(false)
    }

    private fun initEngine() {
        val param = CoreCreateParam(STBaseConstants.cloudServer, 20, 60, true)
        AIChineseActivity.service.initCore(this, param, object : OnCreateProcessListener {
            override fun onError(code: Int, errMSG: ErrorCode.ErrorMsg) {
                MessageUtil.getInstance().showMessageOfErrorCode(code)
            }

            override fun onCompletion(code: Int, engine: Engine) {
                // The engine may arrive after the page is gone; it is then released at once
                // instead of being kept.
                runOnUiThread {
                    if (isDestroyed) engine.destory() else mEngine = engine
                }
            }
        })
    }

    /** A recording starts: the other questions' controls close. */
    override fun onRecordStart(contentView: IContentView) {
        // Compared by identity, so only the recording question keeps its controls.
        questionViews.filter { it !== contentView }.forEach { it.hideControlView() }
    }

    /** Play-all goes on with the question at [position]. */
    override fun onNext(position: Int) {
        open(position, true)
    }

    /** After a scored reading, the question at [position] is the one to work. */
    fun changeNextQuestion(position: Int) {
        open(position, false)
    }

    private fun open(position: Int, continuity: Boolean) {
        // Out-of-range positions are ignored.
        val view = questionViews.getOrNull(position - 1) ?: return
        questionViews.filter { it !== view }.forEach { it.hideControlView() }
        view.play(continuity)
        // Posted so the scroll happens after layout has placed the view.
        svQuestions.post { svQuestions.smoothScrollTo(0, view.top) }
    }

    /** Plays the frames of [frames] (an array of pictures) once, then tells [listener]. */
    fun showAnim(frames: Int, listener: IAnimaPlayListener) {
        val pictures = resources.obtainTypedArray(frames)
        val animation = AnimationDrawable().apply { isOneShot = true }
        for (i in 0 until pictures.length()) {
            ContextCompat.getDrawable(this, pictures.getResourceId(i, 0))?.let { animation.addFrame(it, FRAME_MS) }
        }
        // The typed array must be recycled once the ids are read.
        pictures.recycle()
        ivAnim.setImageDrawable(animation)
        ivAnim.visibility = View.VISIBLE
        animation.start()
        // E.g. 10 frames end after 1200 ms; an empty array still waits 120 ms. The listener is
        // skipped once the page is finishing.
        handler.postDelayed({
            ivAnim.visibility = View.GONE
            if (!isFinishing) listener.onPlayAnimationEnd()
        }, FRAME_MS.toLong() * animation.numberOfFrames.coerceAtLeast(1))
    }

    /** Plays the sound named [name] from the app's raw sounds, if it has one. */
    fun play(name: String) {
        val sound = resources.getIdentifier(name, "raw", packageName)
        // getIdentifier gives 0 when no raw resource has that name.
        if (sound == 0) return
        // Releasing the previous player keeps one sound at a time; create returns null on failure,
        // leaving no player.
        soundPlayer?.release()
        soundPlayer = MediaPlayer.create(this, sound)?.also { it.start() }
    }

    override fun onPause() {
        super.onPause()
        questionViews.forEach { it.onPause() }
    }

    override fun onDestroy() {
        // Pending animation ends are dropped first, so no listener runs after the views are
        // destroyed.
        handler.removeCallbacksAndMessages(null)
        questionViews.forEach {
            it.destory()
            it.destroy()
        }
        soundPlayer?.release()
        // The shared engine is released and the field cleared.
        mEngine?.destory()
        mEngine = null
        super.onDestroy()
    }

    companion object {
        private const val CLASS_ID = "class_id"
        private const val LESSON_ID = "lesson_id"
        private const val QUESTIONS = "questions"
        private const val FRAME_MS = 120

        var mEngine: Engine? = null
        var uploadToken = ""
        var pagerId = ""
        var version = ""
        var lessonId = ""
        var classId = ""
        var flag = 0
        /** The last question is answered and the homework committed. */
        var commitLastOne = false
        var isOpenReview = false

        /** The read-aloud questions of a class's lesson. */
        fun startMe(context: Context, classId: String, lessonId: String, questions: List<EnglishVoiceQuestionsBean>) {
            context.startActivity(
                Intent(context, VoiceCenterActivity::class.java)
                    .putExtra(CLASS_ID, classId).putExtra(LESSON_ID, lessonId)
                    .putExtra(QUESTIONS, Gson().toJson(questions))
            )
        }
    }
}
