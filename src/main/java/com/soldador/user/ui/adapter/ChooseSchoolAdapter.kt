package com.soldador.user.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.soldador.base.entity.GSSchools
import com.soldador.user.R

/**
 * The names of ChooseSchoolActivity's two lists (school groups, then the schools of one group).
 * The row at the checked position is highlighted; -1 highlights none.
 */
class ChooseSchoolAdapter(private val context: Context) : BaseAdapter() {

    private val data: MutableList<GSSchools> = ArrayList()
    private var checkedPosition = -1

    /** Shows these schools instead of the ones before. */
    fun updateData(schools: List<GSSchools>?) {
        data.clear()
        schools?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun setCheckedPosition(position: Int) {
        checkedPosition = position
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): GSSchools = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_choose_school, parent, false)
        val name = view.findViewById<TextView>(R.id.tv_school_name)
        name.text = data[position].name
        val checked = position == checkedPosition
        name.setTextColor(Color.parseColor(if (checked) "#1BB36B" else "#333333"))
        view.setBackgroundColor(if (checked) Color.WHITE else Color.TRANSPARENT)
        return view
    }
}
