/*
 * Binds each GSCourse in the list to a row that shows its name. A row is clickable, and opens the
 * course URL in the web page route, only when the course has a URL.
 */
package com.soldador.main.studentapp.course

import android.view.View
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCourse
import com.soldador.base.ui.widget.IconHelper
import com.soldador.main.R

class FreeCourseAdapter(activity1: CourseDetailActivity,list : List<GSCourse>, layoutId: Int) :
        CommonAdapter<GSCourse>(activity1, layoutId, list) {
    override fun onUpdate(helper: BaseAdapterHelper, item: GSCourse, position: Int) {
        IconHelper.setZKIcon(helper.getView<View>(R.id.ivComp) as ImageView)

        helper.setText(R.id.class_name_tv, item.name)
        // Rows are recycled, so both branches set the detail marker and the click listener.
        // Without this, a row reused from a course with a URL would stay clickable.
        if(TextUtils.isEmpty(item.url)) {
            helper.setVisible(R.id.free_class_detail, false)
            helper.getView<View>(R.id.main_ll).setOnClickListener(null)
        }else{
            helper.setVisible(R.id.free_class_detail, true)
            helper.getView<View>(R.id.main_ll).setOnClickListener {
                // Opens the /base/GSWeb route through ARouter, with the course URL as the url
                // extra.
                val cls = ARouter.getInstance().build("/base/GSWeb")
                cls.withString("url", item.url)
                cls.navigation()
            }
        }
    }
}
