/*
 * Fills one row per teacher of a course in the selection sheet. The role label is the
 * class-teacher string for precision courses and 授课 otherwise. The avatar always goes through
 * setProfilePic with no picture passed.
 */
package com.soldador.main.studentapp.shopping

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSShoppingDivClass
import com.soldador.base.entity.GSShoppingTeacherClass
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.main.R
import com.soldador.main.base.setProfilePic

/**
 * 选课单里一门课程的老师：默认头像和名字，精准学课程标为班主任
 */
class TeacherAdapter(
    list: List<GSShoppingTeacherClass>,
    private val course: GSShoppingDivClass,
    private val activity: CourseSheet1Activity,
    context: Context,
    layoutId: Int
) : CommonRecyclerAdapter<GSShoppingTeacherClass>(context, layoutId, list) {

    override fun onUpdate(helper: BaseAdapterHelper, item: GSShoppingTeacherClass, position: Int) {
        helper.setText(R.id.tv_teacher, item.name)
        helper.setText(
            R.id.tv_teacher_type,
            if (ClassNatureUtil.isPrecision(course.name)) activity.getString(R.string.class_teacher) else "授课"
        )
        setProfilePic(helper.getView<View>(R.id.iv_teacher) as ImageView, activity, null)
    }
}
