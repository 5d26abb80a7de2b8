package com.soldador.main.studentapp.zhenduan

import android.content.Context
import android.widget.TextView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSGrade
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.main.R

/**
 * One section of the grade dialog of the all-diagnoses tab. The current grade is drawn selected;
 * tapping a grade makes it current, closes the dialog and loads that grade's subjects.
 */
internal abstract class ZDGradeAdapter(
    private val owner: AllZDFragment,
    context: Context?,
    layoutId: Int,
    grades: List<GSGrade>
) : CommonAdapter<GSGrade>(context, layoutId, grades) {

    override fun onUpdate(helper: BaseAdapterHelper, item: GSGrade, position: Int) {
        val name = helper.getView<TextView>(R.id.tv_item_name)
        name.text = item.name
        name.isSelected = item.value == owner.currentGrade.value
        name.setOnClickListener {
            owner.currentGrade = item
            owner.requireView().findViewById<StrokeTextView>(R.id.tv_grade).text = item.name
            owner.gradeDialog?.dismiss()
            owner.requestSubjectList()
        }
    }
}

/** 学前: 小班, 中班, 大班. */
internal class ChildGradeAdapter(owner: AllZDFragment, context: Context?, layoutId: Int, grades: List<GSGrade>) :
    ZDGradeAdapter(owner, context, layoutId, grades)

/** 小学: 一年级 to 六年级. */
internal class PreGradeAdapter(owner: AllZDFragment, context: Context?, layoutId: Int, grades: List<GSGrade>) :
    ZDGradeAdapter(owner, context, layoutId, grades)

/** 初中. */
internal class MiddleGradeAdapter(owner: AllZDFragment, context: Context?, layoutId: Int, grades: List<GSGrade>) :
    ZDGradeAdapter(owner, context, layoutId, grades)

/** 高中. */
internal class HighGradeAdapter(owner: AllZDFragment, context: Context?, layoutId: Int, grades: List<GSGrade>) :
    ZDGradeAdapter(owner, context, layoutId, grades)
