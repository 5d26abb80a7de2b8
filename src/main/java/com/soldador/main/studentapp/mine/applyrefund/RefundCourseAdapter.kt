/*
 * Binds each lesson record into a refund summary card showing class, schedule, teacher, lesson
 * counts, paid and used money and coins, and the refund amount. onCreateViewHolder stores the
 * parent's context in a lateinit field that onBindViewHolder later reads for the class-teacher
 * label, so a holder must be created before any bind. Each bind sets text and visibility on both
 * sides of every branch, so a recycled holder keeps nothing from its previous item. Zero checks go
 * through verifyIsZero on the raw strings: zero money rows show a formatted zero, and zero coin
 * rows are hidden.
 */
package com.soldador.main.studentapp.mine.applyrefund

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.GSLessonsRecordItem
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.StringUtils
import com.soldador.main.R
import com.soldador.main.util.Utils

class RefundCourseAdapter(refundCourseList: MutableList<GSLessonsRecordItem>) :
    RecyclerView.Adapter<RefundCourseAdapter.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder; reading it before any holder is created throws, because it
     * is lateinit.
     */
    private lateinit var context: Context
    /**
     * The adapter keeps the caller's list reference, not a copy, so later changes to that list
     * need a notify call before they show.
     */
    private val refundCourseData = refundCourseList

    /**
     * All views are looked up once per holder, and the !! makes a missing id fail when the holder
     * is built rather than during a bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val offerTips = itemView.findViewById<TextView>(R.id.tv_offerTips)!!
        val courseTitle = itemView.findViewById<TagTextView>(R.id.ttv_refundCourseTitle)!!
        val courseTime = itemView.findViewById<TextView>(R.id.tv_courseTime)!!
        val courseArea = itemView.findViewById<TextView>(R.id.tv_courseArea)!!
        val teacherDec = itemView.findViewById<TextView>(R.id.tv_courseTeacher)!!
        val totalLessons = itemView.findViewById<TextView>(R.id.tv_TotalLessonValue)!!
        val remaining = itemView.findViewById<TextView>(R.id.tv_RemainingValue)!!
        val realAmount = itemView.findViewById<TextView>(R.id.tv_RealAmountValue)!!
        val expendedTuition = itemView.findViewById<TextView>(R.id.tv_ExpendedTuitionValue)!!

        val paidCoinTitle = itemView.findViewById<TextView>(R.id.tv_PaidCoinsTitle)!!
        val paidCoins = itemView.findViewById<TextView>(R.id.tv_PaidCoinsValue)!!

        val consumedCoinsTitle = itemView.findViewById<TextView>(R.id.tv_ConsumedCoinsTitle)!!
        val consumedCoins = itemView.findViewById<TextView>(R.id.tv_ConsumedCoinsValue)!!

        val refundAmount = itemView.findViewById<TextView>(R.id.tv_refundAmountValue)!!
        val refundCoins = itemView.findViewById<TextView>(R.id.tv_refundCoinsValue)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_refund_course, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gsLessonsRecordItem = refundCourseData[position]
        gsLessonsRecordItem?.apply {
            holder.offerTips.text = tips
            // The tips row disappears when tips is null or empty, so its space collapses instead
            // of leaving a blank line.
            holder.offerTips.visibility =
                if (TextUtils.isEmpty(tips)) View.GONE else View.VISIBLE
            Utils.setClassTag(
                holder.courseTitle,
                semester,
                wayOfTeaching,
                className
            )
            holder.courseTime.text = "$classTime 共${regLessonNum}讲"
            // The area line shows only when wayOfTeaching is "0" or "2" and an area name exists;
            // any other code, or an empty name, hides it.
            if ((wayOfTeaching == "0" || wayOfTeaching == "2") && !TextUtils.isEmpty(
                    areaName
                )
            ) {
                holder.courseArea.visibility = View.VISIBLE
                holder.courseArea.text = areaName
            } else {
                holder.courseArea.visibility = View.GONE
            }

            // The label prefix depends on ClassNatureUtil.isPrecision(className): a string
            // resource plus a full-width colon in one case, a fixed literal prefix in the other.
            if (ClassNatureUtil.isPrecision(className)) {
                holder.teacherDec.text =
                    context.getString(R.string.class_teacher) + "：" + teacherNames
            } else {
                holder.teacherDec.text = "授课：$teacherNames"
            }
            // A null count prints as 0, so the row never shows the text "null".
            holder.totalLessons.text = "${regLessonNum ?: 0}次"
            holder.remaining.text = "${remainLesson ?: 0}次"
            // A zero-like realPay such as "0.00" goes through AmountUtils.convert(0f), and any
            // other value goes through StringUtils.formatPrice.
            if (verifyIsZero(realPay)) {
                holder.realAmount.text = "￥" + AmountUtils.convert(0f)
            } else {
                holder.realAmount.text = "￥" + StringUtils.formatPrice(realPay)
            }

            if (verifyIsZero(usedAmount)) {
                holder.expendedTuition.text = "￥" + AmountUtils.convert(0f)
            } else {
                // A non-zero used amount gets a leading minus sign, while zero shows plain, so a
                // deduction of nothing never appears as "-￥0".
                holder.expendedTuition.text = "-￥" + StringUtils.formatPrice(usedAmount)
            }

            // The title and value are hidden together, so a zero coin payment leaves no empty
            // labelled row.
            if (verifyIsZero(realPayGold)) {
                holder.paidCoinTitle.visibility = View.GONE
                holder.paidCoins.visibility = View.GONE
            } else {
                holder.paidCoinTitle.visibility = View.VISIBLE
                holder.paidCoins.visibility = View.VISIBLE
                holder.paidCoins.text = StringUtils.formatPrice(realPayGold) + "个"
            }

            if (verifyIsZero(usedGold)) {
                holder.consumedCoins.visibility = View.GONE
                holder.consumedCoinsTitle.visibility = View.GONE
            } else {
                holder.consumedCoins.visibility = View.VISIBLE
                holder.consumedCoinsTitle.visibility = View.VISIBLE
                holder.consumedCoins.text = "-" + StringUtils.formatPrice(usedGold) + "个"
            }

            // The refund amount has no zero check and is always formatted by formatPrice.
            holder.refundAmount.text = "￥" + StringUtils.formatPrice(amount)

            if (verifyIsZero(gold)) {
                holder.refundCoins.text = AmountUtils.convert(0f) + "个"
            } else {
                holder.refundCoins.text = AmountUtils.convert(gold) + "个"
            }
        }
    }

    /**
     * This is plain text matching, not numeric parsing: "", "0", "0.0" and "0.00" count as zero,
     * but "00" or "0.000" return false and take the non-zero branch.
     */
    private fun verifyIsZero(num: String): Boolean {
        return TextUtils.isEmpty(num) || num == "0.0" || num == "0.00" || num == "0"
    }

    override fun getItemCount(): Int {
        return refundCourseData.size
    }
}
