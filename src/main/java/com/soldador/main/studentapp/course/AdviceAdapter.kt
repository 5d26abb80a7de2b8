/*
 * Shows evaluation tags in a RecyclerView, one row per string, with each row's tag_tv holding the
 * string as given.
 */
package com.soldador.main.studentapp.course

import android.content.Context
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.main.R

/**
 * 评价标签
 */
class AdviceAdapter(context: Context, tags: List<String>?, layoutId: Int) :
    CommonRecyclerAdapter<String>(context, layoutId, tags) {
    override fun onUpdate(helper: BaseAdapterHelper, item: String, position: Int) {
        helper.setText(R.id.tag_tv, item)
    }
}
