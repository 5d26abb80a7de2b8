/*
 * Fills one study-report row (item_study_report) from a lesson Item: lesson name, online and
 * camera durations, coin and trophy counts, and an attendance badge. Every duration goes through
 * buildTimeEnglish, which joins the hour and minute parts into one compact string. The attendance
 * status code picks the badge's background and text, and hides the badge for any code other than
 * 0, 1 or 2.
 */
package com.soldador.study.ui.report.newer

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.soldador.base.adapter.BaseViewBinder
import com.soldador.base.adapter.DefaultViewHolder
import com.soldador.base.entity.Item
import com.soldador.study.R

class AddressVerticalViewBinder :
    BaseViewBinder<Item, DefaultViewHolder>() {
    override fun onBaseBindViewHolder(
        view: View,
        holder: DefaultViewHolder,
        item: Item,
        position: Int
    ) {
        view.findViewById<TextView>(R.id.tvStudyReportTitle).text = item.lecturesName
        view.findViewById<TextView>(R.id.tvOnlineTime).text = buildTimeEnglish(item.onlineTimeHours, item.onlineTimeMinutes)
        view.findViewById<TextView>(R.id.tvGold).text = "${item.coinCount}枚"//金币数量
        view.findViewById<TextView>(R.id.tvCameraTime).text = buildTimeEnglish(item.cameraTimeHours, item.cameraTimeMinutes)
        view.findViewById<TextView>(R.id.tvTrophyCount).text = "${item.trophyCount}枚"//奖杯数量
        // Each visible branch sets visibility, background and text together. A reused row may
        // still carry the previous item's badge, or be hidden by the else branch.
        when (item.attendanceStatus) {
            0 -> {//（旷课）
                view.findViewById<TextView>(R.id.tvAttendanceType).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvAttendanceType).background =
                    ContextCompat.getDrawable(context,R.drawable.study_report_not_attendance)
                view.findViewById<TextView>(R.id.tvAttendanceType).text = item.attendanceStatusName
            }
            1 -> {//正常
                view.findViewById<TextView>(R.id.tvAttendanceType).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvAttendanceType).background =
                    ContextCompat.getDrawable(context,R.drawable.study_report_attendance_punctuality)
                view.findViewById<TextView>(R.id.tvAttendanceType).text = item.attendanceStatusName
            }
            2 -> {//迟到
                view.findViewById<TextView>(R.id.tvAttendanceType).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvAttendanceType).background =
                    ContextCompat.getDrawable(context,R.drawable.study_report_attendance_late)
                // Late rows show 迟到 plus the lateness instead of the server's status name. For
                // example, lag 0h 15min gives "迟到15min" and lag 1h 5min gives "迟到1h5min".
                view.findViewById<TextView>(R.id.tvAttendanceType).text = "迟到${buildTimeEnglish(item.lagTimeHours, item.lagTimeMinutes)}"
            }
            else -> {
                view.findViewById<TextView>(R.id.tvAttendanceType).visibility = View.GONE
            }
        }
    }
    /**
     * Each part is appended only when it is positive. So (1, 30) gives "1h30min", (2, 0) gives
     * "2h", and (0, 0) or negative values fall through to "0min".
     */
    private fun buildTimeEnglish(hour: Int, min: Int): String {
        val buffer = StringBuffer()
        if (hour > 0) {
            buffer.append("${hour}h")
        }
        if (min > 0) {
            buffer.append("${min}min")
        }
        if (buffer.isEmpty()) {
            return "0min"
        } else {
            return buffer.toString()
        }
    }
    /**
     * Every row this binder handles is inflated from this single layout.
     */
    override val itemLayoutId: Int get() {
        return R.layout.item_study_report
    }
}
