/*
 * Shows the student's trial classes under two tabs, running now and all, and opens a class's
 * detail page on tap. selectTab marks the tab and asks TrialLessonPresenter for that list. The
 * presenter answers through setTrialClasses or showEmptyView, and both rewrite the one list that
 * ClassAdapter reads and switch the empty hint. The page starts on the running tab.
 */
package com.soldador.study.ui.triallesson

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.entity.CourseEntity
import com.soldador.base.global.StudyRoutePath
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.study.R

/**
 * 我的试听: two tabs, the trial classes running now and all of them; a class opens its detail.
 */
@Route(path = StudyRoutePath.trialLesson)
class TrialLessonActivity : GSBaseActivity<TrialLessonPresenter>(), TrialLessonContract.View {

    /**
     * ClassAdapter reads this list for its count and rows. It is only changed in place, and each
     * change is followed by notifyDataSetChanged.
     */
    private val classes = ArrayList<CourseEntity>()
    private val adapter = ClassAdapter()
    private lateinit var tabValid: TextView
    private lateinit var tabAll: TextView
    private lateinit var tvEmpty: TextView

    override fun getLayoutId(): Int = R.layout.study_activity_trial_lesson

    override fun setPresenter(): TrialLessonPresenter = TrialLessonPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "我的试听"
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        tabValid = findViewById(R.id.tv_tab_valid)
        tabAll = findViewById(R.id.tv_tab_all)
        tvEmpty = findViewById(R.id.tv_trial_empty)
        findViewById<RecyclerView>(R.id.rv_trial_classes).apply {
            layoutManager = LinearLayoutManager(this@TrialLessonActivity)
            adapter = this@TrialLessonActivity.adapter
        }
        tabValid.setOnClickListener { selectTab(true) }
        tabAll.setOnClickListener { selectTab(false) }
        // Opening on the running tab also makes the page's first request.
        selectTab(true)
    }

    /**
     * Exactly one tab is selected after each call. Every tap reloads the list, including a tap on
     * the tab already chosen.
     */
    private fun selectTab(onlyValid: Boolean) {
        tabValid.isSelected = onlyValid
        tabAll.isSelected = !onlyValid
        presenter.getTrialClasses(onlyValid)
    }

    override fun setTrialClasses(classes: List<CourseEntity>) {
        this.classes.clear()
        this.classes.addAll(classes)
        adapter.notifyDataSetChanged()
        // A non-empty list hides any hint that showEmptyView left visible.
        tvEmpty.visibility = View.GONE
    }

    override fun showEmptyView(message: String) {
        // The rows are cleared too, so an empty tab does not keep the other tab's classes.
        classes.clear()
        adapter.notifyDataSetChanged()
        tvEmpty.text = message
        tvEmpty.visibility = View.VISIBLE
    }

    override fun pageName(): String = "我的试听"

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private inner class ClassAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.study_item_trial_class, parent, false))

        override fun getItemCount() = classes.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val course = classes[position]
            // The course name is used when the class name is null.
            holder.itemView.findViewById<TextView>(R.id.tv_trial_name).text = course.className ?: course.name
            holder.itemView.findViewById<TextView>(R.id.tv_trial_time).text = course.printTime
            holder.itemView.findViewById<TextView>(R.id.tv_trial_status).text = course.classStatusName
            // The listener is set again on each bind and captures that row's course, so a recycled
            // row opens the course it now shows.
            holder.itemView.setOnClickListener {
                // The detail page receives the class code, the card code and "我的试听" as its page
                // tag.
                ARouter.getInstance().build(StudyRoutePath.studyCourseDetail)
                    .withString("classCode", course.classCode)
                    .withString("cardCode", course.cardCode)
                    .withString("pageTag", "我的试听")
                    .navigation(this@TrialLessonActivity)
            }
        }
    }
}
