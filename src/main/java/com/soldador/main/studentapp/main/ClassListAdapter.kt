/*
 * Binds each course-type entry into a RecyclerView row for the subject screen: a tag-styled name,
 * the converted minimum fee, an optional teaching-features label and a nested list of teacher
 * avatars. Row taps are handed back to the owning SubjectFragment, which opens the course list or,
 * after its login check, the diagnosis page.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSCourseType
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.main.R
import com.soldador.main.util.TeacherAdapterFactory
import com.soldador.main.util.Utils

internal class ClassListAdapter(
    private val fragment: SubjectFragment,
    context: Context,
    layoutId: Int,
    datas: ArrayList<GSCourseType>
) : CommonRecyclerAdapter<GSCourseType>(context, layoutId, datas) {
    override fun onUpdate(helper: BaseAdapterHelper, item: GSCourseType, position: Int) {
        // 设置诊断图标的可见性
        helper.setVisible(R.id.zhenduan_tip, position == 0 && fragment.isShowZD)
        Utils.setClassTag(
            helper.getView(R.id.name_tv) as TagTextView,
            item.semester,
            item.wayOfTeaching,
            item.name
        )
        helper.setText(
            R.id.real_price_tv,
            AmountUtils.convert(item.minimumFee)
        )
        // Both branches set visibility because rows are recycled. A null or empty features string
        // removes the label with GONE instead of leaving a blank line.
        if (TextUtils.isEmpty(item.teachingFeatures)) {
            helper.getView<View>(R.id.fit_stu_tv).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.fit_stu_tv).visibility = View.VISIBLE
            helper.setText(
                R.id.fit_stu_tv,
                item.teachingFeatures
            )
        }
        // A null or empty avatar list makes the grid INVISIBLE, which keeps its space, unlike the
        // GONE features label. Otherwise a new adapter is built for this item on every bind.
        if (item.teacherAvatars == null || item.teacherAvatars!!.size == 0) {
            helper.getView<View>(R.id.teacher_gv).visibility = View.INVISIBLE
        } else {
            val adapter = TeacherAdapterFactory.createAdapter(
                mContext, item.teacherAvatars!!
            )
            (helper.getView(R.id.teacher_gv) as RecyclerView).adapter = adapter
            helper.getView<View>(R.id.teacher_gv).visibility = View.VISIBLE
        }
        helper.setOnClickListener(R.id.list_main) {
            fragment.jumpCourseListPage(item)
        }
        helper.setOnClickListener(R.id.zhenduan_tip) {
            // Nothing happens unless isLogin("2") returns true.
            if (fragment.isLogin("2")) {
                val subjectType = item.subject
                fragment.jumpDiagnosis(subjectType)
            }
        }
    }
}
