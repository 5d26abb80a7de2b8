/*
 * Fills recommended-course rows with a tagged title, an address line, the current price, an
 * optional struck-through original price and a small teacher-avatar list. Tapping a row opens that
 * course through fragment.jumpCourseDetailPage. Every visibility is set in both branches of each
 * check, so a reused row never keeps the previous item's state.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCourse
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.main.R
import com.soldador.main.util.TeacherAdapterFactory
import com.soldador.main.util.Utils

class RecomCourseListAdapter(
    list: List<GSCourse>,
    private val fragment: RecommendFragment,
    context: Context,
    layoutId: Int
) : CommonAdapter<GSCourse>(context, layoutId, list) {
    override fun onUpdate(helper: BaseAdapterHelper, item: GSCourse, position: Int) {
        val tagTextView = helper.getView<View>(R.id.name_tv) as TagTextView
        Utils.setClassTag(tagTextView, item.semester, item.wayOfTeaching, item.name)
        val view_class_time = helper.getView<TextView>(R.id.class_time_tv)
        // The class-time view is always hidden in this list.
        view_class_time.visibility = View.GONE
        // The address is hidden only when wayOfTeaching is exactly "3" or "4". Any other value
        // shows the area text formatted by ClassNatureUtil.changeAddress.
        if ("3" == item.wayOfTeaching || "4" == item.wayOfTeaching) {
            helper.setVisible(R.id.class_address_tv, false)
        } else {
            helper.setVisible(R.id.class_address_tv, true)
            helper.setText(R.id.class_address_tv, ClassNatureUtil.changeAddress(item.areaName))
        }
        helper.setText(R.id.real_price_tv, AmountUtils.convert(item.price))
        val fake_price_tv = helper.getView<TextView>(R.id.fake_price_tv)
        if (!TextUtils.isEmpty(item.originalPrice)) {
            // The original price appears only when it is strictly higher than the price. For
            // original "199" and price "99", "¥" plus the converted 199 is shown struck through.
            // When the two are equal, the original price and the fake_or view are both hidden.
            if (item.originalPrice?.toFloat()!! <= item.price.toFloat()) {
                fake_price_tv.visibility = View.GONE
                helper.setVisible(R.id.fake_or, false)
            } else {
                helper.setVisible(R.id.fake_or, true)
                fake_price_tv.visibility = View.VISIBLE
                fake_price_tv.text = "¥" + AmountUtils.convert(item.originalPrice)
                // This assignment replaces all of the paint's flags, leaving only strike-through
                // and anti-aliasing set.
                fake_price_tv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        } else {
            fake_price_tv.visibility = View.GONE
            helper.setVisible(R.id.fake_or, false)
        }
        // A null or empty teacher list makes the list INVISIBLE, so its space is kept. Otherwise a
        // new adapter, which is also given the course name, replaces the previous one.
        if (item.teachers != null && item.teachers?.size!! > 0) {
            val adapter = TeacherAdapterFactory.createAdapter(mContext, item.name, item.teachers)
            (helper.getView<View>(R.id.teacher_gv) as RecyclerView).adapter = adapter
            helper.getView<View>(R.id.teacher_gv).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.teacher_gv).visibility = View.INVISIBLE
        }
        helper.setOnClickListener(R.id.list_main) {
            fragment.jumpCourseDetailPage(item)
        }
    }
}
