/*
 * Draws each enrolled class with its name, an optional time, and a selected look on the row at
 * selectPosition. The caller sets selectPosition, and rows reflect it when they are next drawn.
 */
package com.soldador.main.studentapp.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.soldador.base.entity.GSCourse
import com.soldador.main.R

/**
 * 替换报名弹窗里的已报名同类班级，selectPosition 行显示选中（-1 为未选）
 */
class ReplaceListAdapter(private val context: Context, private val list: List<GSCourse>) : BaseAdapter() {

    /**
     * Changing it does not notify the list by itself. The value -1 matches no row, so nothing
     * looks selected.
     */
    var selectPosition = -1

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): GSCourse = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_replace_class, parent, false)
        val course = list[position]
        view.findViewById<TextView>(R.id.tv_class_name).text = course.name
        val time = view.findViewById<TextView>(R.id.tv_class_time)
        time.text = course.classTime
        time.visibility = if (TextUtils.isEmpty(course.classTime)) View.GONE else View.VISIBLE
        // Both the icon and the row get the flag, so a selector on either one shows the choice. A
        // reused row is reset to match its new position.
        view.findViewById<ImageView>(R.id.iv_select).isSelected = position == selectPosition
        view.isSelected = position == selectPosition
        return view
    }
}
