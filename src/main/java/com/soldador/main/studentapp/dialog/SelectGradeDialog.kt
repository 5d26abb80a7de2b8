/*
 * A grade picker that can only be closed by its close icon or by choosing a grade. onCreate runs
 * three steps in a fixed order. initView binds the lateinit views, initGradeData sorts the grade
 * codes from Variables.gsOption into four section lists, and displayGradeView hides empty sections
 * and attaches an adapter to each grid. An item is highlighted when its code equals
 * currentGradeName. Tapping an item closes the dialog and passes that GSGrade to onItemClick.
 */
package com.soldador.main.studentapp.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSGrade
import com.soldador.base.entity.GSOption
import com.soldador.base.global.Variables
import com.soldador.base.utils.BaseUtils
import com.soldador.main.R

/**
 * 选择年级弹窗
 */
class SelectGradeDialog(context: Context,
                        private val currentGradeName: String,
                        private val onItemClick: (GSGrade) -> Unit
) : Dialog(context, R.style.WinDialog) {

    private lateinit var gv_child: GridView
    private lateinit var gv_pre: GridView
    private lateinit var gv_middle: GridView
    private lateinit var gv_high: GridView
    private lateinit var tv_child: TextView
    private lateinit var tv_pre: TextView
    private lateinit var tv_middle: TextView
    private lateinit var tv_high: TextView
    private lateinit var iv_close: ImageView
    /**
     * Kindergarten codes "-2" to "0".
     */
    private val gradeList1 = ArrayList<GSGrade>()
    /**
     * Primary codes "1" to "6".
     */
    private val gradeList2 = ArrayList<GSGrade>()
    /**
     * Codes "7" to "9", whose names come from BaseUtils.
     */
    private val gradeList3 = ArrayList<GSGrade>()
    /**
     * Codes "10" to "12", left empty when BaseUtils.isQuality() is true.
     */
    private val gradeList4 = ArrayList<GSGrade>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_grade)
        // Together with setCancelable(false), neither an outside touch nor the back key closes the
        // dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
        // Must run after initView and before displayGradeView, because section visibility is
        // decided from these lists.
        initGradeData()
        displayGradeView()
    }

    private fun initView() {
        gv_child = findViewById(R.id.gv_child)
        gv_pre = findViewById(R.id.gv_pre)
        gv_middle = findViewById(R.id.gv_middle)
        gv_high = findViewById(R.id.gv_high)
        tv_child = findViewById(R.id.tv_child)
        tv_pre = findViewById(R.id.tv_pre)
        tv_middle = findViewById(R.id.tv_middle)
        tv_high = findViewById(R.id.tv_high)
        iv_close = findViewById(R.id.iv_close)
    }

    private fun initGradeData() {
        // Default grades are built when gsOption is missing or its grades list is empty.
        if (Variables.gsOption == null || Variables.gsOption?.grades?.size == 0) {
            // A GSOption is created in the shared Variables first so the default grades have
            // somewhere to be stored; later readers of Variables.gsOption see these defaults too.
            if (Variables.gsOption == null) {
                Variables.gsOption = GSOption()
            }
            Variables.gsOption?.grades = BaseUtils.buildGrades()
        }
        if (Variables.gsOption != null) {
            // Item order inside a section follows the order of codes in grades, so ["3","1"] lists
            // 三年级 before 一年级.
            Variables.gsOption!!.grades.forEach { s ->
                if(s != null){  // 判空，异常场景保护
                    // The when has no else branch, so any code outside "-2" to "12" is dropped
                    // without an item.
                    when (s) {
                        "-1" -> gradeList1.add(GSGrade("-1", "中班"))
                        "-2" -> gradeList1.add(GSGrade("-2", "小班"))
                        "0" -> gradeList1.add(GSGrade("0", "大班"))
                        "1" -> gradeList2.add(GSGrade("1", "一年级"))
                        "2" -> gradeList2.add(GSGrade("2", "二年级"))
                        "3" -> gradeList2.add(GSGrade("3", "三年级"))
                        "4" -> gradeList2.add(GSGrade("4", "四年级"))
                        "5" -> gradeList2.add(GSGrade("5", "五年级"))
                        "6" -> gradeList2.add(GSGrade("6", "六年级"))
                        "7" -> gradeList3.add(GSGrade("7", BaseUtils.get7GradeName()))
                        "8" -> gradeList3.add(GSGrade("8", BaseUtils.get8GradeName()))
                        "9" -> gradeList3.add(GSGrade("9", BaseUtils.get9GradeName()))
                        "10" -> {
                            // return@forEach skips only this code and moves on to the next one, so
                            // in this mode the high-school section stays empty and is hidden.
                            if (BaseUtils.isQuality()) {
                                return@forEach
                            }
                            gradeList4.add(GSGrade("10", "高一"))
                        }
                        "11" -> {
                            if (BaseUtils.isQuality()) {
                                return@forEach
                            }
                            gradeList4.add(GSGrade("11", "高二"))
                        }
                        "12" -> {
                            if (BaseUtils.isQuality()) {
                                return@forEach
                            }
                            gradeList4.add(GSGrade("12", "高三"))
                        }
                    }
                }
            }
        }
    }

    private fun displayGradeView() {
        // Each section's title and grid are shown or hidden together, based on whether its list is
        // empty.
        tv_child.visibility = if (gradeList1.isEmpty()) View.GONE else View.VISIBLE
        gv_child.visibility = if (gradeList1.isEmpty()) View.GONE else View.VISIBLE
        tv_pre.visibility = if (gradeList2.isEmpty()) View.GONE else View.VISIBLE
        gv_pre.visibility = if (gradeList2.isEmpty()) View.GONE else View.VISIBLE
        tv_middle.visibility = if (gradeList3.isEmpty()) View.GONE else View.VISIBLE
        gv_middle.visibility = if (gradeList3.isEmpty()) View.GONE else View.VISIBLE
        tv_high.visibility = if (gradeList4.isEmpty()) View.GONE else View.VISIBLE
        gv_high.visibility = if (gradeList4.isEmpty()) View.GONE else View.VISIBLE
        iv_close.setOnClickListener { dismiss() }
        // Each grid gets its own adapter backed by one of the four lists, and every adapter shares
        // the same highlight and click logic.
        gv_child.adapter = createGradeAdapter(gradeList1)
        gv_pre.adapter = createGradeAdapter(gradeList2)
        gv_middle.adapter = createGradeAdapter(gradeList3)
        gv_high.adapter = createGradeAdapter(gradeList4)
    }

    private fun createGradeAdapter(list: ArrayList<GSGrade>): CommonAdapter<GSGrade> {
        return object : CommonAdapter<GSGrade>(context, R.layout.item_subject_pop, list) {
            override fun onUpdate(helper: BaseAdapterHelper, item: GSGrade, position: Int) {
                // The comparison is against the grade code, not the display name; currentGradeName
                // "3" highlights 三年级, while "三年级" highlights nothing.
                val isHigh = item.value.equals(this@SelectGradeDialog.currentGradeName)
                helper.getView<TextView>(R.id.tv_item_name).isSelected = isHigh
                helper.getView<TextView>(R.id.tv_item_name).text = item.name
                // The listener is set again on each view update, so a recycled view always reports
                // the item it currently shows. The dialog is dismissed before onItemClick runs.
                helper.getView<TextView>(R.id.tv_item_name).setOnClickListener {
                    this@SelectGradeDialog.dismiss()
                    this@SelectGradeDialog.onItemClick(item)
                }
            }
        }
    }
}
