/*
 * Supplies the flow layout with one inflated tag view per discount rule.
 */
package com.soldador.main.studentapp.course

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldador.base.entity.SaleRulerEntity
import com.soldador.main.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 班级详情页的优惠标签，每条优惠显示它的标签（没有标签时显示内容）
 */
class DiscountListAdapter(data: List<SaleRulerEntity>, private val activity: CourseDetailActivity) :
    TagAdapter<SaleRulerEntity>(data) {
    override fun getView(parent: FlowLayout, position: Int, t: SaleRulerEntity): View {
        // Inflated against the FlowLayout to get its layout params but not attached here, since
        // the view is handed back from getView.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_discount_tag, parent, false)
        view.findViewById<TextView>(R.id.tv_discount).text = if (TextUtils.isEmpty(t.tag)) t.content else t.tag
        return view
    }
}
