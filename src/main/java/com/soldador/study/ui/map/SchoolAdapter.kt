/*
 * Fills each school row with its name, address and phone, and passes a click on the row container
 * to SchoolListActivity.jumpWebPage for that school.
 */
package com.soldador.study.ui.map

import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSAreas2
import com.soldador.study.R

class SchoolAdapter(private val schoolActivity: SchoolListActivity, layoutId: Int, list: ArrayList<GSAreas2>) : CommonRecyclerAdapter<GSAreas2>(schoolActivity, layoutId, list) {

    override fun onUpdate(helper: BaseAdapterHelper?, item: GSAreas2?, position: Int) {
        // A null item leaves the recycled row's earlier text in place.
        if (item != null) {
            helper?.setText(R.id.tv_item_name, item.name)
            helper?.setText(R.id.tv_item_address, item.address)
            helper?.setText(R.id.tv_item_phone, item.tel)
            helper?.setOnClickListener(R.id.ll_con) { v -> schoolActivity.jumpWebPage(item) }
        }
    }
}
