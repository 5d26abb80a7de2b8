/*
 * Reads the class, lesson, question bean and video address from the intent that startMe builds. It
 * adds HomeWorkParsingFragment to flParsing only on a first creation, because a recreated activity
 * gets its fragment back from the saved state. The public methods act for the hosted page:
 * changeVoiceCommentData updates the comment counter, showReportErrors and lookExplanationVideo
 * navigate through ARouter, and enterQAOnLine opens the chat tagged with this class and lesson.
 */
package com.soldador.homework.activity.parsing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.gstudentlib.base.BaseActivity
import com.soldador.base.global.RoutePath
import com.soldador.base.global.StudyRoutePath
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.homework.R
import com.soldador.homework.entity.homework.TeacherVoiceComment
import com.soldador.homework.entity.parsing.HomeWorkParsingBean

/**
 * The analysis of a homework question: hosts HomeWorkParsingFragment (the analysis web page) and
 * does what the page asks of it: shows the number of the teacher's voice comments on the question
 * shown, opens the feedback page for a reported error, the online Q&A, and the explanation video.
 */
class HomeWorkParsingActivity : BaseActivity() {

    private var classId = ""
    private var lessonId = ""
    private var voiceComments: List<TeacherVoiceComment> = emptyList()
    private lateinit var tvVoiceComment: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.homework_activity_homework_parsing)
        classId = intent.getStringExtra(CLASS_ID) ?: ""
        lessonId = intent.getStringExtra(LESSON_ID) ?: ""
        tvVoiceComment = findViewById(R.id.tvVoiceComment)
        // A missing extra, or one of another type, falls back to an empty bean instead of failing.
        val bean = intent.getSerializableExtra(DATA) as? HomeWorkParsingBean ?: HomeWorkParsingBean()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flParsing, HomeWorkParsingFragment.instance(bean, classId, lessonId))
                .commit()
        }
    }

    fun changeVoiceCommentData(comments: ArrayList<TeacherVoiceComment>, showIndex: Int) {
        voiceComments = comments
        // showIndex is 0-based, so index 0 of three comments is passed to the format string as 1
        // and 3.
        tvVoiceComment.text = getString(R.string.homework_voice_comments, showIndex + 1, comments.size)
        // An empty list hides the counter, though its text is still set.
        tvVoiceComment.visibility = if (comments.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showReportErrors() {
        ARouter.getInstance().build(RoutePath.newFeedBackActivity).navigation(this)
    }

    fun enterQAOnLine() {
        QiYvUtil.openChat("homework", "classId" to classId, "lessonId" to lessonId)
    }

    fun lookExplanationVideo() {
        // When startMe was given a null videoUrl, the video page gets an empty url.
        ARouter.getInstance().build(StudyRoutePath.videoPlay)
            .withString("title", getString(R.string.homework_explanation_video))
            .withString("url", intent.getStringExtra(VIDEO_URL) ?: "")
            .navigation(this)
    }

    companion object {
        private const val DATA = "data"
        private const val CLASS_ID = "class_id"
        private const val LESSON_ID = "lesson_id"
        private const val VIDEO_URL = "video_url"

        /** The analysis of [data]'s question of a lesson; [videoUrl] is its explanation video. */
        fun startMe(context: Context, data: HomeWorkParsingBean, classId: String, lessonId: String, videoUrl: String?) {
            context.startActivity(
                Intent(context, HomeWorkParsingActivity::class.java)
                    .putExtra(DATA, data).putExtra(CLASS_ID, classId)
                    .putExtra(LESSON_ID, lessonId).putExtra(VIDEO_URL, videoUrl)
            )
        }
    }
}
