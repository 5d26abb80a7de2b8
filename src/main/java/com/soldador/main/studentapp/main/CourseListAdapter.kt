/*
 * Fills course-type rows. The title is tagged with the semester and teaching mode, and the row
 * shows a teaching-features line, a formatted minimum fee and a small teacher-avatar list. The
 * shortCourse flag is fixed for each adapter: it decides whether the features line can appear and
 * is passed on to fragment.jumpCourseListPage when a row is tapped.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCourseType
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.main.R
import com.soldador.main.util.TeacherAdapterFactory
import com.soldador.main.util.Utils

@Suppress("RedundantLambdaArrow")
class CourseListAdapter(
    list: List<GSCourseType>, private val shortCourse: Boolean
    , private val fragment: RecommendFragment
    , context: Context, layoutId: Int
) :
    CommonAdapter<GSCourseType>(context, layoutId, list) {
    override fun onUpdate(helper: BaseAdapterHelper, item: GSCourseType, position: Int) {
        Utils.setClassTag(
            helper.getView<View>(R.id.name_tv) as TagTextView,
            item.semester,
            item.wayOfTeaching,
            item.name
        )
        // Every branch sets the visibility explicitly, so a reused row never keeps a state left
        // over from a previous item. The features line appears only when shortCourse is true and
        // the text is non-empty.
        if (shortCourse) {
            if (TextUtils.isEmpty(item.teachingFeatures)) {
                helper.getView<View>(R.id.fit_stu_tv).visibility = View.GONE
            } else {
                helper.getView<View>(R.id.fit_stu_tv).visibility = View.VISIBLE
                helper.setText(R.id.fit_stu_tv, item.teachingFeatures)
            }
        } else {
            helper.getView<TextView>(R.id.fit_stu_tv).visibility = View.GONE
        }
        helper.setText(R.id.real_price_tv, AmountUtils.convert(item.minimumFee))
        // A null or empty avatar list makes the list INVISIBLE rather than GONE, so the row keeps
        // its height.
        if (item.teacherAvatars != null && item.teacherAvatars?.size!! > 0) {
            // A new teacher adapter is built on every bind and replaces the one the nested
            // RecyclerView had before.
            val adapter = TeacherAdapterFactory.createAdapter(mContext, item.teacherAvatars)
            (helper.getView<View>(R.id.teacher_gv) as RecyclerView).adapter = adapter
            helper.getView<View>(R.id.teacher_gv).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.teacher_gv).visibility = View.INVISIBLE
        }
        helper.setOnClickListener(R.id.list_main) {
            fragment.jumpCourseListPage(shortCourse, item)
        }
    }

}
