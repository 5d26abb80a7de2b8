/*
 * List adapter for semester options. Each row shows the term's desc and is styled by
 * SubjectFragment from its selected flag, the same way FilterAdapter does.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.widget.TextView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSTerm
import com.soldador.main.R

/**
 * 学期adapter
 */

internal class TermAdapter(list: ArrayList<GSTerm>, private val fragment: SubjectFragment, context: Context, layoutId: Int) :
    CommonAdapter<GSTerm>(context, layoutId, list) {
    override fun onUpdate(holder: BaseAdapterHelper, bean: GSTerm, position: Int) {
        holder.setText(R.id.tv_item_user, bean.desc)
        // The TextView that received the text is passed to controlFilterItemStyle, so selection
        // styling is applied again on every bind.
        val item = holder.getView(R.id.tv_item_user) as TextView
        fragment.controlFilterItemStyle(bean.isSelected, item)
    }
}
