/*
 * Loads each feature picture into its row's image view with Glide, tied to the activity.
 */
package com.soldador.main.studentapp.course

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSNormal
import com.soldador.main.R

/**
 * 班级特色图片：每项的 value 是图片地址
 */
class CoursePublicityAdapter(private val activity: CourseDetailActivity, list: List<GSNormal>, layoutId: Int) :
    CommonRecyclerAdapter<GSNormal>(activity, layoutId, list) {
    override fun onUpdate(helper: BaseAdapterHelper, item: GSNormal, position: Int) {
        // When value is empty, the item's name is used as the address instead.
        val url = if (TextUtils.isEmpty(item.value)) item.name else item.value
        Glide.with(activity).load(url).into(helper.getView<ImageView>(R.id.iv_image))
    }
}
