/*
 * List adapter for filter options that shows each entry's name and lets SubjectFragment style the
 * row from that entry's selected flag.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.widget.TextView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.FilterEntity
import com.soldador.main.R

/**
 * 筛选
 */

internal class FilterAdapter(list: ArrayList<FilterEntity>, private val fragment: SubjectFragment, context: Context, layoutId: Int) :
    CommonAdapter<FilterEntity>(context, layoutId, list) {
    /**
     * Styling is applied again from bean.isSelected on every bind, so a reused row shows the state
     * of its current entry once the list redraws.
     */
    override fun onUpdate(holder: BaseAdapterHelper, bean: FilterEntity, position: Int) {
        val item = holder.getView(R.id.tv_item_user) as TextView
        item.text = bean.name
        fragment.controlFilterItemStyle(bean.isSelected, item)
    }
}
