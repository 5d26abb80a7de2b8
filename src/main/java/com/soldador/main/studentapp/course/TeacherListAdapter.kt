/*
 * Binds each TeacherEntity to a row with an avatar, a name and a role label. Tapping a row logs a
 * click event and opens the teacher's web page. The role label depends on the activity's current
 * course, which must already be loaded when rows bind.
 */
package com.soldador.main.studentapp.course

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
import com.soldador.main.util.Utils

class TeacherListAdapter(private val activity: CourseDetailActivity,
                         list : List<TeacherEntity>, layoutId: Int) :
        CommonRecyclerAdapter<TeacherEntity>(activity, layoutId, list) {
    override fun onUpdate(helper: BaseAdapterHelper, item: TeacherEntity, position: Int) {
        setProfilePic(helper.getView<View>(R.id.teacher_iv) as ImageView,
                activity, item.avatar)
        helper.setText(R.id.teacher_name_tv, item.name)
        // gsCourse!! throws if the activity has no course yet. When isPrecision holds for the
        // course name, every teacher gets the class_teacher string instead of a label chosen by
        // kind.
        if(ClassNatureUtil.isPrecision(activity.gsCourse!!.name)){
            helper.setText(R.id.teacher_des_tv, activity.getString(R.string.class_teacher))
        }else{
            // Kind "1" is labelled 辅导; any other value falls through to 授课.
            if(item.kind == "1"){
                helper.setText(R.id.teacher_des_tv, "辅导")
            }else{
                helper.setText(R.id.teacher_des_tv, "授课")
            }
        }
        // Names containing 特派 hide the arrow, and the click handler below skips navigation for
        // them, so these two checks must stay in step.
        if(item.name.contains("特派")){
            helper.getView<View>(R.id.jump_arrow).visibility = View.INVISIBLE
        }else{
            helper.getView<View>(R.id.jump_arrow).visibility = View.VISIBLE
        }
        helper.getView<View>(R.id.ll_con).setOnClickListener {
            // The event is logged on every tap, including taps on rows that do not navigate.
            val map = HashMap<String, String>()
            map["label"] = "click_teacher"
            Utils.sendBP("班级介绍页", map)
            if(!item.name.contains("特派")){
                val cls = ARouter.getInstance().build("/base/GSWeb")
                cls.withString("type", "0")
                // The URL is the H5 base constant, then the app_web_url_teacher string, then the
                // teacher's code as the teacherCode query parameter.
                cls.withString("url", Constants.H5FileHttpString + activity.context.resources.getString(R.string.app_web_url_teacher) + "?teacherCode=" + item.code)
                cls.navigation()
            }
        }
    }
}
