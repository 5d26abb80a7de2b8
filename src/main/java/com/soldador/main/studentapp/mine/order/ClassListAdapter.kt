/*
 * Fills each course row of a list with the course name, a line giving the lesson count and area,
 * and an icon.
 */
package com.soldador.main.studentapp.mine.order

import android.view.View
import android.content.Context
import android.widget.ImageView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCourse
import com.soldador.base.ui.widget.IconHelper
import com.soldador.main.R

class ClassListAdapter(
    list: List<GSCourse>,
    context: Context,
    layoutId: Int
) : CommonAdapter<GSCourse>(context, layoutId, list) {
    override fun onUpdate(
        helper: BaseAdapterHelper,
        item: GSCourse,
        position: Int
    ) {
        helper.setText(R.id.tvTitle, item.name)
        // For lessonCnt 12 and areaName X the line reads 共12讲 · X. A null field is appended as the
        // text null.
        helper.setText(
            R.id.tvLessons,
            "共" + item.lessonCnt + "讲" + " · " + item.areaName
        )
        // Every row gets the same icon, whatever the item holds.
        IconHelper.setZKIcon(helper.getView<View>(R.id.ivComp) as ImageView)
    }

}
