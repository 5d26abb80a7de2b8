/*
 * Shows a class's escort materials, either as one list or split into PDF and video tabs. show
 * starts the page with a class code. initView wires the list and tabs and asks
 * CourseHandoutPresenter for the materials. The presenter's answer comes back through the
 * CourseHandoutContract.View callbacks, which decide whether the tabs, the list alone or the empty
 * label appear. Every callback feeds one materials list through showMaterials, and a tapped row is
 * passed to openMaterial.
 */
package com.soldador.study.ui.handout

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.MaterialEntity
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.study.R
import com.soldador.study.adapter.FileResourceListAdapter

/**
 * 陪护资料 of a class: the escort materials, in PDF and video tabs when the class has both kinds,
 * otherwise as one list; a material opens in the reader or player that its kind wants.
 */
class CourseHandoutActivity : GSBaseActivity<CourseHandoutPresenter>(), CourseHandoutContract.View {

    companion object {
        /**
         * The same key is written by show and read in initView, so the two must stay in step.
         */
        private const val CLASS_CODE = "classCode"

        fun show(activity: Activity, classCode: String) {
            activity.startActivity(Intent(activity, CourseHandoutActivity::class.java).putExtra(CLASS_CODE, classCode))
        }
    }

    /**
     * The rows now shown. The click handler indexes this list by position.
     */
    private val materials = ArrayList<MaterialEntity>()
    private var pdfMaterials: List<MaterialEntity> = emptyList()
    private var videoMaterials: List<MaterialEntity> = emptyList()
    private val adapter = FileResourceListAdapter(materials)

    override fun getLayoutId(): Int = R.layout.study_activity_materials

    override fun setPresenter(): CourseHandoutPresenter = CourseHandoutPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "陪护资料"
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        adapter.setOnItemClickListener(object : FileResourceListAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) = openMaterial(this@CourseHandoutActivity, materials[position])
        })
        findViewById<RecyclerView>(R.id.rv_materials).apply {
            layoutManager = LinearLayoutManager(this@CourseHandoutActivity)
            adapter = this@CourseHandoutActivity.adapter
        }
        findViewById<View>(R.id.tv_tab_pdf).setOnClickListener { showMaterials(pdfMaterials, true) }
        findViewById<View>(R.id.tv_tab_video).setOnClickListener { showMaterials(videoMaterials, false) }
        // If the page was started without the extra, a null class code is passed on.
        presenter.getHandoutList(intent.getStringExtra(CLASS_CODE))
    }

    /**
     * Exactly one tab is marked selected, and the shared list is refilled in place before the
     * adapter is notified.
     */
    private fun showMaterials(list: List<MaterialEntity>, pdfTab: Boolean) {
        findViewById<View>(R.id.tv_tab_pdf).isSelected = pdfTab
        findViewById<View>(R.id.tv_tab_video).isSelected = !pdfTab
        materials.clear()
        materials.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun setCourseHandoutData(data: List<MaterialEntity?>?) {
        showMaterials(data?.filterNotNull() ?: emptyList(), true)
    }

    /**
     * Empties the list and hides the tabs as well as showing the empty label, so no tab stays
     * selectable over an empty page.
     */
    override fun showEmpty() {
        showMaterials(emptyList(), true)
        findViewById<View>(R.id.ll_material_tabs).visibility = View.GONE
        findViewById<View>(R.id.tv_materials_empty).visibility = View.VISIBLE
    }

    /**
     * The PDF tab is shown first. For example, 0 PDFs and 4 videos open on an empty PDF tab until
     * the video tab is tapped.
     */
    override fun setResourceData(pdfData: List<MaterialEntity?>?, videoData: List<MaterialEntity?>?) {
        pdfMaterials = pdfData?.filterNotNull() ?: emptyList()
        videoMaterials = videoData?.filterNotNull() ?: emptyList()
        showMaterials(pdfMaterials, true)
    }

    /**
     * Hides the empty label that a prior showEmpty may have shown.
     */
    override fun showTabLayout() {
        findViewById<View>(R.id.ll_material_tabs).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_materials_empty).visibility = View.GONE
    }

    override fun showHandoutListLayout() {
        findViewById<View>(R.id.ll_material_tabs).visibility = View.GONE
        findViewById<View>(R.id.tv_materials_empty).visibility = View.GONE
    }

    override fun pageName(): String = "陪护资料"
}
