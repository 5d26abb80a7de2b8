/*
 * Shows the materials of one lesson of a class and opens the one tapped. show() packs the class
 * code and lesson number into the Intent, and initView reads them back. initView then asks
 * StudyMaterialsRepository for the lesson's materials in the activity's lifecycle scope and
 * refills the one list that the adapter also holds. The adapter only redraws after
 * notifyDataSetChanged. Whether the empty hint shows is decided after the reply, however it went.
 */
package com.soldador.study.ui.studymaterials

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.MaterialEntity
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.study.R
import com.soldador.study.adapter.FileResourceListAdapter
import com.soldador.study.domain.StudyApiService
import com.soldador.study.ui.handout.openMaterial
import kotlinx.coroutines.launch

/**
 * 学习资料 of one lesson of a class: the lesson's materials as one list; a material opens in the
 * reader or player that its kind wants.
 */
class StudyMaterialsActivity : BaseActivity() {

    companion object {
        private const val CLASS_CODE = "classCode"
        private const val LESSON_NO = "lessonNo"

        fun show(activity: Activity, classCode: String, lessonNo: Int) {
            activity.startActivity(Intent(activity, StudyMaterialsActivity::class.java)
                .putExtra(CLASS_CODE, classCode)
                .putExtra(LESSON_NO, lessonNo))
        }
    }

    private val repository = StudyMaterialsRepository()
    /**
     * The activity owns this list and hands it to the adapter once, so it is only changed in place
     * with clear and addAll. Assigning a new list would leave the adapter drawing the old one.
     */
    private val materials = ArrayList<MaterialEntity>()
    private val adapter = FileResourceListAdapter(materials)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.study_activity_materials)
        initView()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title_text).text = "学习资料"
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        adapter.setOnItemClickListener(object : FileResourceListAdapter.OnItemClickListener {
            // The position indexes the same list the adapter draws from, so the tapped row and the
            // opened material match.
            override fun onItemClick(position: Int) = openMaterial(this@StudyMaterialsActivity, materials[position])
        })
        findViewById<RecyclerView>(R.id.rv_materials).apply {
            layoutManager = LinearLayoutManager(this@StudyMaterialsActivity)
            adapter = this@StudyMaterialsActivity.adapter
        }
        // A missing class code becomes "" and a missing lesson number becomes 0, and both are
        // still sent to the server.
        val classCode = intent.getStringExtra(CLASS_CODE) ?: ""
        val lessonNo = intent.getIntExtra(LESSON_NO, 0)
        // lifecycleScope cancels the request when the activity is destroyed, so the reply never
        // touches views after that.
        lifecycleScope.launch {
            when (val result = repository.getLearnData(classCode, lessonNo)) {
                is HttpResult.Success -> {
                    // Clearing first means a reply without data leaves no stale rows.
                    materials.clear()
                    (result.data as List<MaterialEntity>?)?.let { materials.addAll(it) }
                    adapter.notifyDataSetChanged()
                }
                is HttpResult.Error -> showToast(result.errorEntity.message)
            }
            // This runs after both branches. On an error the list keeps what it had, which is
            // nothing on the first load, so the hint shows.
            findViewById<View>(R.id.tv_materials_empty).visibility = if (materials.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun pageName(): String = "学习资料"
}

/** The materials of one lesson, for the signed-in student. */
class StudyMaterialsRepository : BaseRepository() {

    private val service: StudyApiService = GN.getService(StudyApiService::class.java, Variables.domain, false)

    suspend fun getLearnData(classCode: String, lessonNo: Int): HttpResult<BaseResponse<List<MaterialEntity>>> {
        // studentCode is the stored student's code, or "" when none is stored. Together with
        // classCode and lessonNo it makes the whole request body.
        val param = hashMapOf<String, Any>(
            "studentCode" to (Variables.gsStudentInfo?.code ?: ""),
            "classCode" to classCode,
            "lessonNo" to lessonNo
        )
        return execute { service.getLearnData(param) }
    }
}
