/*
 * Lets the user pick a school for a grade from two lists. The schools for the gradeId extra are
 * fetched; their groups fill lv_title, and the selected group's schools fill lv_content. POSITION
 * ties the two lists together, and dealData preselects the group and school that match the
 * schoolId extra. Tapping a school returns it as JSON in the "data" extra with RESULT_OK and
 * closes the screen.
 */
package com.soldador.user.ui

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.soldador.base.entity.GSSchoolList
import com.soldador.base.entity.GSSchools
import com.soldador.base.global.GSLog
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.user.R
import com.soldador.user.ui.adapter.ChooseSchoolAdapter

import kotlinx.android.synthetic.main.activity_choose_school.*
import kotlinx.coroutines.launch

/**
 * Reached through ARouter by this path; callers pass gradeId and schoolId as string extras.
 */
@Route(path = "/user/chooseSchool")
class ChooseSchoolActivity : BaseActivity() {
    /**
     * Index into appendData of the group picked in lv_title. It holds the preselected group until
     * the user taps a group.
     */
    var POSITION = 0
    /**
     * Groups as the server returns them; each row index in lv_title maps to the same index here.
     */
    private var appendData = ArrayList<GSSchoolList>()
    /**
     * One GSSchools per group that carries only the group key as its name, so the group list can
     * reuse the school adapter.
     */
    private val list: MutableList<GSSchools> = ArrayList()
    private val firstAdapter by lazy {
        ChooseSchoolAdapter(context = this@ChooseSchoolActivity)
    }
    private val secAdapter by lazy {
        ChooseSchoolAdapter(context = this@ChooseSchoolActivity)
    }
    private var gradeId = ""
    private var schoolId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView((R.layout.activity_choose_school))
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        // Missing extras fall back to empty strings, so the request and the match in dealData
        // still run.
        gradeId = intent.getStringExtra("gradeId") ?: ""
        schoolId = intent.getStringExtra("schoolId") ?:""
        tv_title_text.text = "选择学校"
        iv_title_left.setOnClickListener { ActivityCollector.getAppManager().finishActivity() }
        lv_title.adapter = firstAdapter
        lv_content.adapter = secAdapter
        // The guard ignores taps when no data has loaded or when the tapped row lies beyond the
        // current group's schools.
        lv_content.setOnItemClickListener { adapterView, view, i, l ->
            if (POSITION < appendData.size && i < appendData[POSITION].schools.size) {
                setResult(Activity.RESULT_OK, Intent(context, ChooseSchoolActivity::class.java).apply {
                    putExtra("data", JSON.toJSONString(appendData[POSITION].schools[i]))
                })
                ActivityCollector.getAppManager().finishActivity()
            }
        }
        lv_title.setOnItemClickListener { adapterView, view, i, l ->
            POSITION = i
            firstAdapter.setCheckedPosition(i)
            firstAdapter.notifyDataSetChanged()
            secAdapter.updateData(appendData[POSITION].schools)
            // Switching groups clears the school highlight, because the preselected index belongs
            // to the old group.
            secAdapter.setCheckedPosition(-1)
            secAdapter.notifyDataSetChanged()
        }
    }

    private fun initData(){
        val paramMap = HashMap<String, String>()
        paramMap["grade"] = gradeId
        val result: (List<GSSchoolList>) -> Unit = {
            dealData(it)
        }

        val error: (String) -> Unit = {
            showEmptyView()
        }

        // lifecycleScope cancels the request if the activity is destroyed before it finishes.
        lifecycleScope.launch {
            // TypeToken keeps the generic response type available at runtime for the parser.
            val getType = object : TypeToken<BaseResponse<List<GSSchoolList>>?>() {}.type
            val httpData = GSOkHttpUtil.get<List<GSSchoolList>>("api/V4/School/GetSchoolsByGrade", paramMap, getType)
            execute(httpData, result, error)
        }
    }

    private fun showEmptyView() {
        // The refresh action retries the whole request through initData.
        EmptyViewUtils.dealNoDataNet(this@ChooseSchoolActivity, backgroundLayout = con_no_data, firstAdapter.count) {
            //点击刷新
            initData()
        }
    }

    fun dealData(httpData: List<GSSchoolList>?) {
        GSLog.d(tag, "dealData()--->" + httpData?.size)
        // Clearing first keeps a retry from adding a second copy of the groups.
        appendData.clear()
        list.clear()
        httpData?.forEach{
            appendData.add(it)
        }

        val size = appendData.size
        var index = 0
        var indexB = 0
        // Checks every school. For example, groups A[x, y] and B[z] with schoolId equal to z's id
        // give index 1 and indexB 0. With no match both stay 0, so the first group and its first
        // school are checked; with duplicate matches the last one wins.
        for (i in 0 until size) {
            val schools = GSSchools()
            schools.name = appendData[i].key
            list.add(schools)
            val schools1 = appendData[i].schools
            val size1 = schools1.size
            for (j in 0 until size1) {
                if (schools1[j].schoolId == schoolId) {
                    index = i
                    indexB = j
                }
            }
        }
        firstAdapter.updateData(list)
        POSITION = index
        firstAdapter.setCheckedPosition(index)
        lv_title.setSelection(index)

        // an empty result leaves no group to show schools for
        if (index < appendData.size) {
            secAdapter.updateData(appendData[index].schools)
            secAdapter.setCheckedPosition(indexB)
            lv_content.setSelection(indexB)
        }
    }

    override fun pageName() = "选择学校"

}
