/*
 * Binds a fixed list of GSSplitedClass entries into rows of item_dismantle_desc, one row per
 * entry. Each row gets a title from ClassNatureUtil.setSpTitle, built from the adapter's semester
 * string and the entry's section, and a lesson-progress line in its price text view.
 */
package com.soldador.main.studentapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.GSSplitedClass
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.main.R

/**
 * Describe: 被拆分班级列表
 */
class DismantleAdapter(private var splitedList: List<GSSplitedClass>, private var currentSemester: String) : RecyclerView.Adapter<DismantleAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_title: TextView = itemView.findViewById(R.id.tv_name)
        var tv_value: TextView = itemView.findViewById(R.id.tv_price)
    }

    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dismantle_desc, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gssc = splitedList[position]
        ClassNatureUtil.setSpTitle(holder.tv_title, currentSemester, gssc.section)
        // When more than zero lessons have been taught, the row shows taught/total (3 of 12 gives
        // 已讲3/12节课). Zero or less shows the not-started text with only the total.
        if (gssc.hasBeginLesson.toInt() > 0) {
            holder.tv_value.text = "已讲${gssc.hasBeginLesson ?: "0"}/${gssc.lessonNum}节课"
        } else {
            holder.tv_value.text = "未开课，共" + gssc.lessonNum + "节课"
        }
    }


    override fun getItemCount(): Int {
        return splitedList.size
    }
}
