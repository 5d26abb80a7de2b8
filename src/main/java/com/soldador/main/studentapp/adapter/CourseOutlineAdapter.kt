/*
 * Binds one outline row per lesson. Each row's shown number, time line and finished mark come from
 * its LessonEntity and the course's hasEndLesson. Finished rows are disabled, so they stop taking
 * clicks.
 */
package com.soldador.main.studentapp.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.LessonEntity
import com.soldador.main.R

/**
 * 班级大纲：每讲的序号、主题和上课时间。已购班级（pageType a、b、c）里已上完的讲次显示为“已上”。
 */
class CourseOutlineAdapter(
    private val course: GSCourse,
    private val pageType: String?,
    syllabi: List<LessonEntity>?
) : RecyclerView.Adapter<CourseOutlineAdapter.ViewHolder>() {

    private val lessons: List<LessonEntity> = syllabi ?: emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_course_outline, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lesson = lessons[position]
        // An empty lessonNo falls back to the position. For example, the third row with no number
        // is shown as lesson 3.
        val no = if (TextUtils.isEmpty(lesson.lessonNo)) (position + 1).toString() else lesson.lessonNo
        holder.lessonNo.text = "第${no}讲"
        holder.topic.text = lesson.topic ?: ""
        // Joins the non-empty parts of date and time with a space. When both are empty, the row
        // hides the time view.
        val time = listOf(lesson.date, lesson.time).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
        holder.time.text = time
        holder.time.visibility = if (time.isEmpty()) View.GONE else View.VISIBLE
        // A row is finished when its number parses as an integer no greater than hasEndLesson. For
        // example, hasEndLesson "4" marks lessons 1 to 4. A missing or non-numeric hasEndLesson
        // counts as 0, and a non-numeric lesson number is never finished.
        val finished = isCardPage() && no.toIntOrNull()?.let { it <= (course.hasEndLesson?.toIntOrNull() ?: 0) } == true
        holder.state.visibility = if (finished) View.VISIBLE else View.GONE
        holder.itemView.isEnabled = !finished
    }

    override fun getItemCount(): Int = lessons.size

    private fun isCardPage() = pageType == "a" || pageType == "b" || pageType == "c"

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lessonNo: TextView = itemView.findViewById(R.id.tv_lesson_no)
        val topic: TextView = itemView.findViewById(R.id.tv_lesson_topic)
        val time: TextView = itemView.findViewById(R.id.tv_lesson_time)
        val state: TextView = itemView.findViewById(R.id.tv_lesson_state)
    }
}
