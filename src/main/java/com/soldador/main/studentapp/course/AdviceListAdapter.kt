/*
 * Binds one student's evaluation per row: the avatar and name, then the main evaluation and, when
 * present, a follow-up. fillEvaluation fills both into their own set of views. The tag list inside
 * each evaluation gets a layout manager and adapter made by the CourseDetailActivity that owns
 * this adapter.
 */
package com.soldador.main.studentapp.course

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSAdvice.Evaluation
import com.soldador.base.entity.GSAdvice
import com.soldador.base.utils.StringUtils
import com.soldador.main.R
import com.soldador.main.util.Utils

/**
 * 班级详情页的学生评价：头像、昵称、评价时间、星级、内容和标签，有追评时显示追评
 */
class AdviceListAdapter(private val activity: CourseDetailActivity, list: List<GSAdvice>, layoutId: Int) :
    CommonAdapter<GSAdvice>(activity, layoutId, list) {

    override fun onUpdate(helper: BaseAdapterHelper, item: GSAdvice, position: Int) {
        Utils.setAvatar(activity, item.icon, helper.getView<ImageView>(R.id.avator_iv), "")
        helper.setText(R.id.name_tv, item.name)
        item.evaluation?.let {
            fillEvaluation(helper, it, R.id.pj_time, R.id.rb_speak, R.id.pj_content, R.id.pj_tag)
        }
        val additional = item.additionalEvaluation
        // A follow-up without a stars value counts as absent, and its block is hidden.
        if (additional != null && !TextUtils.isEmpty(additional.stars)) {
            helper.getView<View>(R.id.zp_lin).visibility = View.VISIBLE
            fillEvaluation(helper, additional, R.id.zp_time, R.id.rb_speak_zp, R.id.zp_content, R.id.zp_tag)
        } else {
            helper.getView<View>(R.id.zp_lin).visibility = View.GONE
        }
    }

    private fun fillEvaluation(helper: BaseAdapterHelper, evaluation: Evaluation, timeId: Int, starsId: Int, contentId: Int, tagsId: Int) {
        // 只显示日期部分："yyyy-MM-ddThh:mm" -> "yyyy.MM.dd"
        val createdOn = evaluation.createdOn
        // Without a "T" the date is cleared rather than left over from a recycled row.
        if (createdOn != null && createdOn.contains("T")) {
            helper.setText(timeId, createdOn.substring(0, createdOn.indexOf("T")).replace("-", "."))
        } else {
            helper.setText(timeId, "")
        }
        // A null or non-numeric stars value shows zero stars; "4.5" shows four and a half.
        helper.getView<RatingBar>(starsId).rating = (evaluation.stars ?: "0").toFloatOrNull() ?: 0f
        helper.getView<TextView>(contentId).text = StringUtils.fromHtml(evaluation.opinion ?: "")
        val tags = helper.getView<RecyclerView>(tagsId)
        // A fresh layout manager and adapter are set on each bind, so the nested list shows only
        // this evaluation's tags; null tags give an empty list.
        tags.layoutManager = activity.createFlexboxLayoutManager()
        tags.adapter = activity.createAdviceAdapter(evaluation.tags ?: emptyList())
    }
}
