/*
 * Builds teacher list adapters over one shared item layout. The first overload takes bare avatar
 * strings and shows only the picture. The second takes teacher entities and fills in the name, a
 * role label and the avatar. It also opens the teacher's web page when the row is tapped.
 */
package com.soldador.base.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.R
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.global.Constants
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.setProfilePic

object TeacherAdapterFactory {

    @JvmStatic
    fun createAdapter(context: Context, gvList: List<String>): CommonRecyclerAdapter<String> {
        return object : CommonRecyclerAdapter<String>(context, R.layout.item_course_list_teacher_new, gvList) {
            override fun onUpdate(helper: BaseAdapterHelper, bean: String, position: Int) {
                // This overload hides tv_ll, so only the avatar shows.
                helper.getView<View>(R.id.tv_ll).visibility = View.GONE
                val imageView = helper.getView<View>(R.id.iv_teacher) as ImageView
                imageView.setProfilePic(mContext, bean)
            }
        }
    }

    @JvmStatic
    fun createAdapter(context: Context, className: String, gvList: List<TeacherEntity>): CommonRecyclerAdapter<TeacherEntity> {
        return object : CommonRecyclerAdapter<TeacherEntity>(context, R.layout.item_course_list_teacher_new, gvList) {
            override fun onUpdate(helper: BaseAdapterHelper, bean: TeacherEntity, position: Int) {
                helper.setText(R.id.tv_teacher, bean.name)
                // When ClassNatureUtil treats the class name as precision, every teacher gets the
                // class_teacher label whatever their kind.
                if (ClassNatureUtil.isPrecision(className)) {
                    helper.setText(R.id.tv_teacher_type, context.getString(R.string.class_teacher))
                } else {
                    // Kind "1" shows "辅导". Kind "0" and any other value, including unexpected
                    // ones, show "授课".
                    when (bean.kind) {
                        "0" -> {
                            helper.setText(R.id.tv_teacher_type, "授课")
                        }
                        "1" -> {
                            helper.setText(R.id.tv_teacher_type, "辅导")
                        }
                        else -> {
                            helper.setText(R.id.tv_teacher_type, "授课")
                        }
                    }
                }
                val imageView = helper.getView<View>(R.id.iv_teacher) as ImageView
                imageView.setProfilePic(context, bean.avatar)
                val ll_cont = helper.getView<View>(R.id.ll_con)
                // Setting the listener on every bind replaces the one a recycled row held for an
                // earlier teacher.
                ll_cont.setOnClickListener {
                    // Names containing "特派" do nothing on tap. Any other name opens the
                    // /base/GSWeb route with a URL built from the H5 base, the teacher page path
                    // and the teacher code as a query parameter.
                    if (!bean.name.contains("特派")) {
                        ARouter.getInstance().build("/base/GSWeb")
                                .withString("type", "0")
                                .withString("url", Constants.H5FileHttpString + context.resources.getString(R.string.app_web_url_teacher) + "?teacherCode=" + bean.code)
                                .navigation()
                    }
                }
            }
        }
    }

}
