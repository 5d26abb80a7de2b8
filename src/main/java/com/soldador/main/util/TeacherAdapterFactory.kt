/*
 * Builds RecyclerView adapters for teacher rows, all using the item_course_list_teacher_new
 * layout. The first overload takes only avatar strings and shows just the picture. The second
 * binds a TeacherEntity's name, a role label and its avatar. It also sets a click that opens the
 * teacher's web profile through ARouter. CommonRecyclerAdapter calls onUpdate for each visible
 * row, so all binding happens there.
 */
package com.soldador.main.util

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.global.Constants
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.main.R
import com.soldador.main.base.setProfilePic

/**
 * 全局统一使用的老师adapter
 */
object TeacherAdapterFactory {
    @JvmStatic
    fun createAdapter(context: Context, gvList: List<String>): CommonRecyclerAdapter<String> {
        return object : CommonRecyclerAdapter<String>(context, R.layout.item_course_list_teacher_new, gvList) {
            override fun onUpdate(helper: BaseAdapterHelper, bean: String, position: Int) {
                // The string-only overload hides tv_ll and passes the string itself to
                // setProfilePic as the avatar source.
                helper.getView<View>(R.id.tv_ll).visibility = View.GONE
                setProfilePic(helper.getView(R.id.iv_teacher) as ImageView, mContext, bean)
            }
        }
    }

    @JvmStatic
    fun createAdapter(context: Context, className: String, gvList: List<TeacherEntity>): CommonRecyclerAdapter<TeacherEntity> {
        return object : CommonRecyclerAdapter<TeacherEntity>(context, R.layout.item_course_list_teacher_new, gvList) {
            override fun onUpdate(helper: BaseAdapterHelper, bean: TeacherEntity, position: Int) {
                helper.setText(R.id.tv_teacher, bean.name)
                // Precision classes, as judged by ClassNatureUtil.isPrecision on className, always
                // show the class_teacher string. Otherwise kind "0" gives 授课, "1" gives 辅导, and
                // any other value falls back to 授课.
                if (ClassNatureUtil.isPrecision(className)) {
                    helper.setText(R.id.tv_teacher_type, context.getString(R.string.class_teacher))
                } else {
                    when (bean.kind) {
                        "0" -> helper.setText(R.id.tv_teacher_type, "授课")
                        "1" -> helper.setText(R.id.tv_teacher_type, "辅导")
                        else -> helper.setText(R.id.tv_teacher_type, "授课")
                    }
                }

                setProfilePic(helper.getView(R.id.iv_teacher) as ImageView, context, bean.avatar)
                // The listener is set again on every bind, which replaces the one left on a
                // recycled row.
                helper.getView<View>(R.id.ll_con).setOnClickListener {
                    val teacherName = bean.name
                    //特派老师不走H5个人中心页面
                    if (!teacherName.contains("特派")) {
                        // The target is Constants.H5FileHttpString plus app_web_url_teacher plus
                        // "?teacherCode=" and the code. For example, code T01 ends the URL in
                        // ?teacherCode=T01. It opens on the /base/GSWeb route with type "0".
                        ARouter.getInstance().build("/base/GSWeb")
                                .withString("type", "0")
                                .withString("url", Constants.H5FileHttpString + context.resources.getString(R.string.app_web_url_teacher) + "?teacherCode=" + bean.code).navigation()

                    }
                }
            }
        }
    }
}
