/*
 * Binds the region filter grid of SchoolListActivity. Each cell shows a region name and is marked
 * selected when it matches the activity's checkItem. A click makes that region the selection,
 * collapses the grid and refills the school list with that region's schools.
 */
package com.soldador.study.ui.map

import android.widget.TextView

import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSRegionalism2
import com.soldador.study.R

import java.util.Collections

class FilterAdapter(private val schoolActivity: SchoolListActivity, layoutId: Int, list: ArrayList<GSRegionalism2>) : CommonRecyclerAdapter<GSRegionalism2>(schoolActivity, layoutId, list) {

    override fun onUpdate(helper: BaseAdapterHelper?, item: GSRegionalism2?, position: Int) {
        val tv_item_name = helper?.getView(R.id.tv_item_name) as TextView?
        tv_item_name?.isSelected = item?.regionalism == schoolActivity.checkItem!!.regionalism
        tv_item_name?.text = item?.regionalism
        helper?.setOnClickListener(R.id.tv_item_name) { v ->
            schoolActivity.checkItem = item
            notifyDataSetChanged()
            // The label is set before reversePop, because reversePop reads it to choose the
            // collapsed arrow and colour.
            schoolActivity.findViewById<TextView>(R.id.tv_area).text = item?.regionalism
            schoolActivity.reversePop()
            schoolActivity.areaAdapter.clear()
            Collections.sort(schoolActivity.allAreasList)
            schoolActivity.areaAdapter.addAll(if ("全部" == item?.regionalism) schoolActivity.allAreasList else item?.areas)
        }


    }
}
