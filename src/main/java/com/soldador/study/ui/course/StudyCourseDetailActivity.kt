/*
 * Shows one class's details, lessons and materials, with links to the study report and to three
 * handout lists. initView reads classCode and cardCode from the intent and wires the lists and
 * buttons. It then starts two loads side by side: a coroutine that fetches the class detail and
 * then the lesson list through StudyCourseDetailRepository, and CourseHandoutPresenter's handout
 * request, whose answer comes back through the CourseHandoutContract.View callbacks below. Both
 * material tabs and the row click handler work from the materials list, which showMaterials
 * refills in place.
 */
package com.soldador.study.ui.course

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.ClassDetailsEntity
import com.soldador.base.entity.ClassScheduleEntity
import com.soldador.base.entity.LectureListEntity
import com.soldador.base.entity.MaterialEntity
import com.soldador.base.global.RoutePath
import com.soldador.base.global.StudyRoutePath
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.base.net.model.HttpResult
import com.soldador.study.R
import com.soldador.study.adapter.FileResourceListAdapter
import com.soldador.study.ui.handout.CourseHandoutContract
import com.soldador.study.ui.handout.CourseHandoutPresenter
import com.soldador.study.ui.handout.openMaterial
import kotlinx.coroutines.launch

/**
 * 课程详情 of a class the student takes: the class, its lessons, its materials (handouts as PDF,
 * videos), and the doors to the study report and the handout lists.
 */
@Route(path = StudyRoutePath.studyCourseDetail)
class StudyCourseDetailActivity : GSBaseActivity<CourseHandoutPresenter>(), CourseHandoutContract.View {

    private val repository = StudyCourseDetailRepository()
    /**
     * Set from the intent in initView. If the extra is missing it stays an empty string, and that
     * empty string is still sent in the requests and routes.
     */
    private var classCode = ""
    private var cardCode = ""
    /**
     * LessonAdapter reads this list directly, so every change must be followed by a notify call on
     * the adapter.
     */
    private val lessons = ArrayList<ClassScheduleEntity>()
    private val lessonAdapter = LessonAdapter()
    /**
     * The rows now shown in the material list. The click handler indexes it by position, so it
     * must hold exactly what the adapter displays.
     */
    private val materials = ArrayList<MaterialEntity>()
    /**
     * These keep the PDF and video lists apart, so switching tabs refills materials without a new
     * request.
     */
    private var pdfMaterials: List<MaterialEntity> = emptyList()
    private var videoMaterials: List<MaterialEntity> = emptyList()
    private val materialAdapter = FileResourceListAdapter(materials)

    override fun getLayoutId(): Int = R.layout.study_activity_course_detail

    override fun setPresenter(): CourseHandoutPresenter = CourseHandoutPresenter()

    override fun initView() {
        // Read first, because every request and route below uses these codes.
        classCode = intent.getStringExtra("classCode") ?: ""
        cardCode = intent.getStringExtra("cardCode") ?: ""
        findViewById<TextView>(R.id.tv_title_text).text = "课程详情"
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_course_lessons).apply {
            layoutManager = LinearLayoutManager(this@StudyCourseDetailActivity)
            adapter = lessonAdapter
        }
        materialAdapter.setOnItemClickListener(object : FileResourceListAdapter.OnItemClickListener {
            // A position maps straight to materials, so a click after a tab switch opens the item
            // from the newly shown tab.
            override fun onItemClick(position: Int) = openMaterial(this@StudyCourseDetailActivity, materials[position])
        })
        findViewById<RecyclerView>(R.id.rv_course_materials).apply {
            layoutManager = LinearLayoutManager(this@StudyCourseDetailActivity)
            adapter = materialAdapter
        }
        // Each tab shows its own stored list and marks itself selected. Before setResourceData
        // runs, both lists are empty.
        findViewById<View>(R.id.tv_tab_pdf).setOnClickListener { showMaterials(pdfMaterials, true) }
        findViewById<View>(R.id.tv_tab_video).setOnClickListener { showMaterials(videoMaterials, false) }
        findViewById<View>(R.id.tv_course_report).setOnClickListener {
            ARouter.getInstance().build(RoutePath.studyReport)
                .withString("classCode", classCode)
                .withString("cardCode", cardCode)
                .navigation(this)
        }
        // All three buttons open the same handout list route. Only their type string tells them
        // apart.
        findViewById<View>(R.id.tv_course_handouts).setOnClickListener { openHandouts("1") }
        findViewById<View>(R.id.tv_course_escort).setOnClickListener { openHandouts("2") }
        findViewById<View>(R.id.tv_course_supplement).setOnClickListener { openHandouts("3") }

        // The lesson request starts only after the detail request has finished. A detail error
        // shows a toast, while a failed lesson load is not reported and leaves the list as it was.
        lifecycleScope.launch {
            when (val detail = repository.getClassDetail(classCode)) {
                is HttpResult.Success -> (detail.data as ClassDetailsEntity?)?.let { showClass(it) }
                is HttpResult.Error -> showToast(detail.errorEntity.message)
            }
            val lessonList = repository.getLessonList(classCode)
            if (lessonList is HttpResult.Success) {
                // The list is cleared before adding, so a repeated load replaces rows instead of
                // duplicating them.
                lessons.clear()
                (lessonList.data as LectureListEntity?)?.lessons?.let { lessons.addAll(it) }
                lessonAdapter.notifyDataSetChanged()
            }
        }
        // This runs alongside the coroutine above, so its callbacks may arrive before or after the
        // class detail.
        presenter.getHandoutList(classCode)
    }

    private fun showClass(detail: ClassDetailsEntity) {
        findViewById<TextView>(R.id.tv_course_name).text = detail.className
        findViewById<TextView>(R.id.tv_course_time).text = detail.printTime
        // Only the non-null parts are joined. For example, teacher "T", area null and room "301"
        // give "T  301".
        findViewById<TextView>(R.id.tv_course_teacher).text =
            listOfNotNull(detail.teacherName, detail.areaName, detail.classRoom).joinToString("  ")
        // For example, learnCount 3 and lessonAllCount 12 give "已上3讲/共12讲".
        findViewById<TextView>(R.id.tv_course_progress).text = "已上${detail.learnCount}讲/共${detail.lessonAllCount}讲"
    }

    private fun openHandouts(type: String) {
        ARouter.getInstance().build(RoutePath.handoutList)
            .withString("type", type)
            .withString("classCode", classCode)
            .navigation(this)
    }

    /**
     * Exactly one tab is marked selected: pdfTab true selects the PDF tab, false selects the video
     * tab. The shared list is then refilled in place.
     */
    private fun showMaterials(list: List<MaterialEntity>, pdfTab: Boolean) {
        findViewById<View>(R.id.tv_tab_pdf).isSelected = pdfTab
        findViewById<View>(R.id.tv_tab_video).isSelected = !pdfTab
        materials.clear()
        materials.addAll(list)
        materialAdapter.notifyDataSetChanged()
    }

    override fun setCourseHandoutData(data: List<MaterialEntity?>?) {
        // A null list becomes empty and null items are dropped. The single list is shown under the
        // PDF tab selection.
        showMaterials(data?.filterNotNull() ?: emptyList(), true)
    }

    /**
     * Clears the rows and shows the empty label. The tab bar's visibility is not changed here.
     */
    override fun showEmpty() {
        materials.clear()
        materialAdapter.notifyDataSetChanged()
        findViewById<View>(R.id.tv_materials_empty).visibility = View.VISIBLE
    }

    /**
     * For example, 2 PDFs and 3 videos show the 2 PDFs with the PDF tab selected, and tapping the
     * video tab then shows the 3 videos.
     */
    override fun setResourceData(pdfData: List<MaterialEntity?>?, videoData: List<MaterialEntity?>?) {
        pdfMaterials = pdfData?.filterNotNull() ?: emptyList()
        videoMaterials = videoData?.filterNotNull() ?: emptyList()
        showMaterials(pdfMaterials, true)
    }

    /**
     * Shows the tabs and hides the empty label, undoing an earlier showEmpty.
     */
    override fun showTabLayout() {
        findViewById<View>(R.id.ll_material_tabs).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_materials_empty).visibility = View.GONE
    }

    override fun showHandoutListLayout() {
        findViewById<View>(R.id.ll_material_tabs).visibility = View.GONE
        findViewById<View>(R.id.tv_materials_empty).visibility = View.GONE
    }

    override fun pageName(): String = "课程详情"

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Declared inner so it can read the activity's lessons list.
     */
    private inner class LessonAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.study_item_schedule_lesson, parent, false))

        override fun getItemCount() = lessons.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val lesson = lessons[position]
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_time).text =
                listOfNotNull(lesson.lessonDate, lesson.lessonTime).joinToString(" ")
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_class).text = "第${lesson.lessonNo}讲"
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_name).text = lesson.lessonName
            holder.itemView.findViewById<TextView>(R.id.tv_lesson_place).text =
                listOfNotNull(lesson.teacherName, lesson.classRoom).joinToString("  ")
        }
    }
}
