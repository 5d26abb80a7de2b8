/*
 * Shows one online course's name and its before-class card, loaded from the study centre's server
 * by the course id the page was started with. onCreate loads once with first set to true. onResume
 * loads again with first set to false, but only when the card reports -2 as its refresh position,
 * and it calls setRefreshPosition before that load. The card is also told when the page is
 * destroyed.
 */
package com.soldador.studycenter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.gstudentlib.base.BaseActivity
import com.lzy.okgo.model.Response
import com.soldador.studycenter.R
import com.soldador.studycenter.StudyCenterApi
import com.soldador.studycenter.data.LessonData
import com.soldador.studycenter.widget.BeforeClassLayout
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.GSHttpResponse
import com.solvadex.net.callback.GSJsonCallback
import com.solvadex.utils.ToastUtil

/**
 * An online course's lesson page: the course's name and its before-class card, from the study
 * centre's server; the card is read again on return from the pre-class test.
 */
class OnlineLessonActivity : BaseActivity() {

    companion object {
        fun startMe(context: Context, courseId: String) {
            context.startActivity(Intent(context, OnlineLessonActivity::class.java).putExtra("courseId", courseId))
        }
    }

    private var courseId = ""
    private lateinit var beforeClassLayout: BeforeClassLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id becomes "" and is still sent in the request.
        courseId = intent.getStringExtra("courseId") ?: ""
        setContentView(R.layout.studycenter_activity_online_lesson)
        beforeClassLayout = findViewById(R.id.before_class_layout)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // true tells the card that this is the page's first fill.
        loadLesson(true)
    }

    override fun onResume() {
        super.onResume()
        // Resumes where the card does not report -2 leave the page as it is.
        if (::beforeClassLayout.isInitialized && beforeClassLayout.getRefreshPosition() == -2) {
            beforeClassLayout.setRefreshPosition()
            loadLesson(false)
        }
    }

    private fun loadLesson(first: Boolean) {
        GSRequest.startRequest(StudyCenterApi.course_detailed, hashMapOf("courseId" to courseId),
            object : GSJsonCallback<LessonData>() {
                override fun onResponseSuccess(response: Response<*>?, code: Int, result: GSHttpResponse<LessonData>) {
                    val lesson = result.body
                    if (lesson == null) {
                        // Without a body, the server message or "课程加载失败" is toasted, and the title
                        // and card keep what they already show.
                        ToastUtil.showToast(result.message.takeUnless { it.isNullOrEmpty() } ?: "课程加载失败")
                        return
                    }
                    findViewById<TextView>(R.id.tv_title).text = lesson.courseName.orEmpty()
                    // coursePreparation may be null and is passed on unchanged, together with the
                    // course id and the first flag.
                    beforeClassLayout.setData(courseId, lesson.coursePreparation, first)
                }

                override fun onResponseError(response: Response<*>?, code: Int, msg: String?) {
                    ToastUtil.showToast("课程加载失败")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The call is forwarded only when the card was found, because reading an unset lateinit
        // would throw.
        if (::beforeClassLayout.isInitialized) beforeClassLayout.onDestroy()
    }
}
