/*
 * Shows teachers in customListData order and expects them grouped by sort_letter. getView shows a
 * letter header only on a row whose letter differs from the row above. It colours the name green
 * when the code matches seleTeaacherId. getPositionForSection finds the first row of a letter, for
 * jumping the list.
 */
package com.soldador.main.studentapp.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.soldador.base.entity.TeacherEntity
import com.soldador.main.R

/**
 * 按首字母分组的老师列表：每组第一行显示字母，已选的老师高亮
 */
class ChooseTeacherAdapter(private val context: Context) : BaseAdapter() {

    /**
     * Assigning a new list does not refresh the view; call notifyDataSetChanged afterwards.
     */
    var customListData: List<TeacherEntity> = ArrayList()

    /** 已选老师的编码 */
    var seleTeaacherId: String? = ""

    override fun getCount(): Int = customListData.size

    override fun getItem(position: Int): TeacherEntity = customListData[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /** 首字母为 section 的第一行，没有时为 -1 */
    fun getPositionForSection(section: Char): Int =
        customListData.indexOfFirst { (it.sort_letter ?: "").startsWith(section, ignoreCase = true) }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_choose_teacher, parent, false)
        val teacher = customListData[position]
        val letter = view.findViewById<TextView>(R.id.tv_letter)
        // With letters A, A, B, headers appear on rows 0 and 2 only. The comparison is exact, so
        // "a" and "A" start separate groups.
        val firstOfSection = position == 0 || customListData[position - 1].sort_letter != teacher.sort_letter
        letter.visibility = if (firstOfSection) View.VISIBLE else View.GONE
        letter.text = teacher.sort_letter
        val name = view.findViewById<TextView>(R.id.tv_teacher_name)
        name.text = teacher.name
        // A null or empty id selects nothing, even a teacher whose code is also empty.
        val selected = !seleTeaacherId.isNullOrEmpty() && seleTeaacherId == teacher.code
        name.setTextColor(ContextCompat.getColor(context, if (selected) R.color.green_color else R.color.mine_box_text_color))
        return view
    }
}
