/*
 * Shows the month's class days as a strip and the chosen day's lessons below it, both fetched
 * through ClassSchedulePresenter. Its answers come back through the View methods setClassTimes,
 * setLessonData, showEmptyView and serverError. month holds the shown month and selectedDate the
 * chosen day. The two adapters are inner classes that read the activity's own lists, so each list
 * change is followed by a notify. Changing the month refetches only its days, while the chosen day
 * and its lessons stay.
 */
package com.soldador.study.ui.classschedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.entity.ClassScheduleEntity
import com.soldador.base.global.StudyRoutePath
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.study.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 在线课表: a month of the student's class days; choosing a day lists that day's lessons.
 * Opens on today.
 */
@Route(path = StudyRoutePath.studyCourseSchedule)
class ClassScheduleActivity : GSBaseActivity<ClassSchedulePresenter>(), ClassScheduleContract.View {

    /**
     * Gives selectedDate the yyyy-MM-dd form that the day strip compares against, so a server day
     * matches only if it uses that form too.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    private val month: Calendar = Calendar.getInstance()
    /**
     * This is formatted before initView moves month to its first day, so it holds today.
     */
    private var selectedDate = dayFormat.format(month.time)
    private val classDays = ArrayList<String>()
    private val lessons = ArrayList<ClassScheduleEntity>()

    private lateinit var tvMonth: TextView
    private lateinit var tvEmpty: TextView
    private val dayAdapter = DayAdapter()
    private val lessonAdapter = LessonAdapter()

    override fun getLayoutId(): Int = R.layout.study_activity_class_schedule

    override fun setPresenter(): ClassSchedulePresenter = ClassSchedulePresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "课表"
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        tvMonth = findViewById(R.id.tv_month)
        tvEmpty = findViewById(R.id.tv_schedule_empty)
        findViewById<RecyclerView>(R.id.rv_class_days).apply {
            layoutManager = LinearLayoutManager(this@ClassScheduleActivity, RecyclerView.HORIZONTAL, false)
            adapter = dayAdapter
        }
        findViewById<RecyclerView>(R.id.rv_lessons).apply {
            layoutManager = LinearLayoutManager(this@ClassScheduleActivity)
            adapter = lessonAdapter
        }
        findViewById<View>(R.id.iv_month_prev).setOnClickListener { changeMonth(-1) }
        findViewById<View>(R.id.iv_month_next).setOnClickListener { changeMonth(1) }
        month.set(Calendar.DAY_OF_MONTH, 1)
        loadMonth()
        // The chosen day's lessons load once here, and month changes do not reload them.
        presenter.getLessonByDay(selectedDate)
    }

    private fun changeMonth(step: Int) {
        month.add(Calendar.MONTH, step)
        loadMonth()
    }

    private fun loadMonth() {
        // Calendar.MONTH counts from 0, so March's 2 becomes 3 both on screen and in the request.
        tvMonth.text = "${month.get(Calendar.YEAR)}年${month.get(Calendar.MONTH) + 1}月"
        // The days are cleared before the request so that the old month's days vanish while the
        // new ones load.
        classDays.clear()
        dayAdapter.notifyDataSetChanged()
        presenter.getClassTimeTable(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1)
    }

    /**
     * Only the highlight and the lessons change; the month's days are not refetched.
     */
    private fun selectDay(date: String) {
        selectedDate = date
        // The whole strip is refreshed so that both the old and the new day rebind.
        dayAdapter.notifyDataSetChanged()
        presenter.getLessonByDay(date)
    }

    override fun setClassTimes(classTimes: List<String>) {
        classDays.clear()
        classDays.addAll(classTimes)
        dayAdapter.notifyDataSetChanged()
    }

    override fun setLessonData(lessons: List<ClassScheduleEntity>) {
        this.lessons.clear()
        this.lessons.addAll(lessons)
        lessonAdapter.notifyDataSetChanged()
        // Hides any empty or error message left from an earlier day.
        tvEmpty.visibility = View.GONE
    }

    override fun showEmptyView() {
        lessons.clear()
        lessonAdapter.notifyDataSetChanged()
        tvEmpty.text = "当天没有课程"
        tvEmpty.visibility = View.VISIBLE
    }

    /**
     * Lessons already listed stay, and only the message is shown.
     */
    override fun serverError() {
        tvEmpty.text = getString(R.string.network_error_please_retry)
        tvEmpty.visibility = View.VISIBLE
    }

    override fun pageName(): String = "课表"

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * This is inner so that it reads the activity's classDays and selectedDate directly.
     */
    private inner class DayAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.study_item_class_day, parent, false))

        override fun getItemCount() = classDays.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val date = classDays[position]
            val tv = holder.itemView.findViewById<TextView>(R.id.tv_class_day)
            // "2026-03-05" shows as "05日"
            tv.text = date.substringAfterLast('-') + "日"
            tv.isSelected = date == selectedDate
            // The date string itself is bound, so the click needs no position lookup.
            holder.itemView.setOnClickListener { selectDay(date) }
        }
    }

    private inner class LessonAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.study_item_schedule_lesson, parent, false))

        override fun getItemCount() = lessons.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val lesson = lessons[position]
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_time).text = lesson.lessonTime
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_class).text = lesson.className
            // A missing lesson name leaves just the 第N讲 part.
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_name).text =
                "第${lesson.lessonNo}讲 ${lesson.lessonName ?: ""}"
            // A missing teacher or room is dropped, so a single present value shows alone with no
            // separator.
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_place).text =
                listOfNotNull(lesson.teacherName, lesson.classRoom).joinToString("  ")
        }
    }
}
