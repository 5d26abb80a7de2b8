/*
 * Lists the lessons of a given course and opens a tapped lesson's preview videos. The course id,
 * name and time come from the intent. initView loads the lesson list once through an inline
 * repository. Each row's click calls openLesson, which fetches that lesson's detail, turns it into
 * a GSTaskEntity and hands it to BXTaskHelper. Both requests run in lifecycleScope, so they end
 * when the activity is destroyed.
 */
package com.soldador.study.ui.freelesson

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.entity.FreeLessonDetailEntity
import com.soldador.base.entity.FreeLessonListEntity
import com.soldador.base.entity.GSTaskEntity
import com.soldador.base.global.RoutePath
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.HttpResult
import com.soldador.study.R
import com.soldador.study.domain.StudyApiService
import com.soldador.study.helper.BXTaskHelper
import kotlinx.coroutines.launch

/**
 * 赠课详情: the lessons of a free (given) course; a lesson opens its preview videos.
 */
@Route(path = RoutePath.giveLessonDetail)
class GiveLessonDetailActivity : BaseActivity() {

    /**
     * An anonymous BaseRepository gives this page execute without a class of its own. Because the
     * property is private, Kotlin keeps its anonymous type, so service stays reachable from
     * outside the object.
     */
    private val repository = object : BaseRepository() {
        val service = GN.getService(StudyApiService::class.java, Variables.domain, false)
    }
    /**
     * A getter, so each request reads the student signed in at that moment; it is empty when there
     * is none.
     */
    private val studentCode get() = Variables.gsStudentInfo?.code ?: ""
    private var classId = ""
    private val lessons = ArrayList<FreeLessonListEntity>()
    private val adapter = LessonAdapter()

    /**
     * The content view is set before initView, because initView looks up views in this layout.
     */
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.study_activity_give_lesson)
        initView()
    }

    override fun initView() {
        classId = intent.getStringExtra("classId") ?: ""
        // The intent's course name becomes the title, with a fixed fallback when the extra is
        // missing.
        findViewById<TextView>(R.id.tv_title_text).text = intent.getStringExtra("courseName") ?: "课程详情"
        findViewById<TextView>(R.id.tv_give_time).text = intent.getStringExtra("courseTime") ?: ""
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_give_lessons).apply {
            layoutManager = LinearLayoutManager(this@GiveLessonDetailActivity)
            adapter = this@GiveLessonDetailActivity.adapter
        }
        lifecycleScope.launch {
            val result: HttpResult<List<FreeLessonListEntity>> =
                repository.execute { repository.service.getFreeLessonList(studentCode, classId) }
            when (result) {
                is HttpResult.Success -> {
                    // The rows are replaced rather than appended. A null data list leaves the page
                    // empty, which makes the empty label visible.
                    lessons.clear()
                    result.data?.let { lessons.addAll(it) }
                    adapter.notifyDataSetChanged()
                    findViewById<View>(R.id.tv_give_empty).visibility = if (lessons.isEmpty()) View.VISIBLE else View.GONE
                }
                is HttpResult.Error -> {
                    // On failure, the empty label is shown as well as the server's message.
                    findViewById<View>(R.id.tv_give_empty).visibility = View.VISIBLE
                    showToast(result.errorEntity.message)
                }
            }
        }
    }

    /** A lesson's preview videos play on the pre-class preview page. */
    private fun openLesson(lesson: FreeLessonListEntity) {
        lifecycleScope.launch {
            val result: HttpResult<FreeLessonDetailEntity> =
                repository.execute { repository.service.getFreeLessonDetail(studentCode, lesson.lessonId) }
            when (result) {
                is HttpResult.Success -> {
                    // A success without data ends here without any message.
                    val detail = result.data ?: return@launch
                    // A null or empty task list means there is nothing to play, so only a toast
                    // appears.
                    if (detail.taskDetails.isNullOrEmpty()) {
                        showToast("本讲暂无预习视频")
                        return@launch
                    }
                    // Copies the lesson detail into the task shape that the preview helper takes.
                    // The class code comes from the detail's classId, and the student from the
                    // current student code.
                    val task = GSTaskEntity().apply {
                        studentCode = this@GiveLessonDetailActivity.studentCode
                        classCode = detail.classId
                        lessonId = detail.lessonId
                        lessonNo = detail.lessonNo
                        lessonName = detail.lessonName
                        taskDetails = detail.taskDetails
                    }
                    BXTaskHelper.getInstance(this@GiveLessonDetailActivity)
                        .controlVideoPreview(this@GiveLessonDetailActivity, task)
                }
                is HttpResult.Error -> showToast(result.errorEntity.message)
            }
        }
    }

    override fun pageName(): String = "赠课详情"

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private inner class LessonAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.study_item_schedule_lesson, parent, false))

        override fun getItemCount() = lessons.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val lesson = lessons[position]
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_time).text = lesson.lessonTime
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_class).text = "第${lesson.lessonNo}讲"
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_name).text = lesson.lessonName
            // Status 0 and 1 have their own labels; any other value, for example 2, shows 已结束.
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_place).text = when (lesson.status) {
                0 -> "未开始"
                1 -> "直播中"
                else -> "已结束"
            }
            // The listener is set on every bind, so a recycled row always opens the lesson it now
            // shows.
            holder.itemView.setOnClickListener { openLesson(lesson) }
        }
    }
}
