/*
 * Fills a grid of subject entries with a name and an icon, and sends taps to
 * fragment.gotoIconNext.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.widget.ImageView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSHomeSubjects
import com.soldador.main.R
import java.util.ArrayList

class OtherIconsAdapter(
    private val fragment: RecommendFragment, context: Context, layoutId: Int,
    list: ArrayList<GSHomeSubjects>
) : CommonAdapter<GSHomeSubjects>(context, layoutId, list) {

    override fun onUpdate(helper: BaseAdapterHelper, item: GSHomeSubjects, position: Int) {
        // A null subject name is shown as the fallback label "学科".
        helper.setText(R.id.tv_subject,item.name?:"学科")
        val iv = helper.getView<ImageView>(R.id.iv_subject)
        // The fragment's subjectMap, keyed by subject name, supplies the drawable passed to
        // loadImage. When it yields null, icon_pictureloading is used instead.
        val id = fragment.subjectMap.get(item.name)
        fragment.loadImage(item.icon, iv, id ?: R.drawable.icon_pictureloading)
        helper.setOnClickListener(R.id.main_vp_item) { fragment.gotoIconNext(item) }
    }

}
