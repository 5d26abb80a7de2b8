/*
 * Fills a RecyclerView of subject icons. Each icon loads through the fragment with ic_img_error as
 * its fallback, and tapping it hands the subject to fragment.gotoIconNext.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSHomeSubjects
import com.soldador.main.R
import android.widget.ImageView
import java.util.ArrayList

class GuideAdapter(
    private val fragment: RecommendFragment, context: Context, layoutId: Int,
    list: ArrayList<GSHomeSubjects>
) : CommonRecyclerAdapter<GSHomeSubjects>(context, layoutId, list) {

    override fun onUpdate(helper: BaseAdapterHelper, item: GSHomeSubjects, position: Int) {
        val iv = helper.getView<ImageView>(R.id.iv_subject)
        fragment.loadImage(item.icon,iv,R.drawable.ic_img_error)
        helper.setOnClickListener(R.id.iv_subject) { fragment.gotoIconNext(item) }
    }

}
