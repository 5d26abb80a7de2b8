package com.soldador.user.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSGrade
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.utils.BaseUtils
import com.soldador.user.R

/**
 * The grade picker of PerfectInformationActivity: the app's grades, the one passed in
 * Constants.EXTR_GRADE_ID marked. A tap hands the grade back as GSGrade JSON in "data" with
 * result code 411, the code the caller applies.
 */
@Route(path = "/user/perfectGrade")
class PerfectGradeActivity : BaseActivity() {

    private val grades = ArrayList<GSGrade>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perfect_grade)
        initView()
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        val current = intent.getStringExtra(Constants.EXTR_GRADE_ID) ?: ""
        // The grades the app offers (the server's options, else the built-in list), in order.
        val codes = Variables.gsOption?.grades?.takeIf { it.isNotEmpty() } ?: BaseUtils.buildGrades() ?: arrayListOf()
        for (code in codes) {
            val name = gradeName(code) ?: continue
            grades.add(GSGrade(code, name).apply { isSelected = code == current })
        }
        val list = findViewById<ListView>(R.id.lv_grade)
        list.adapter = object : CommonAdapter<GSGrade>(this, R.layout.item_perfect_grade, grades) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSGrade, position: Int) {
                helper.setText(R.id.tv_grade_name, item.name)
                helper.getView<TextView>(R.id.tv_grade_name)
                    .setTextColor(getCompatColor(if (item.isSelected) R.color.new_green_color else R.color.login_text_main))
                helper.getView<View>(R.id.iv_grade_checked).visibility = if (item.isSelected) View.VISIBLE else View.GONE
            }
        }
        list.setOnItemClickListener { _, _, position, _ -> choose(grades[position]) }
    }

    private fun choose(grade: GSGrade) {
        setResult(411, Intent().putExtra("data", JSON.toJSONString(GSGrade(grade.value, grade.name))))
        finish()
    }

    /** The shown name of a grade code, or null for a code the app does not know. */
    private fun gradeName(code: String?): String? = when (code) {
        "-2" -> "小班"
        "-1" -> "中班"
        "0" -> "大班"
        "1" -> "一年级"
        "2" -> "二年级"
        "3" -> "三年级"
        "4" -> "四年级"
        "5" -> "五年级"
        "6" -> "六年级"
        "7" -> BaseUtils.get7GradeName()
        "8" -> BaseUtils.get8GradeName()
        "9" -> BaseUtils.get9GradeName()
        "10" -> "高一"
        "11" -> "高二"
        "12" -> "高三"
        else -> null
    }

    override fun pageName(): String {
        return "选择年级"
    }
}
