package com.soldador.base.utils

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Labels for class facts: whether a class is a precision (精准学) class, split-section titles,
 * lesson ranges, enrolment status, grade names and class times.
 */
object ClassNatureUtil {

    /** A precision class is one whose name carries "精准学". */
    @JvmStatic
    fun isPrecision(className: String?): Boolean {
        return !TextUtils.isEmpty(className) && className!!.contains("精准学")
    }

    /** Semester codes: 1 autumn, 2 winter, 3 spring, 4 summer. */
    private fun semesterName(semester: String?): String = when (semester) {
        "1" -> "秋季"
        "2" -> "寒假"
        "3" -> "春季"
        "4" -> "暑假"
        else -> ""
    }

    /** Section codes of a split class: 1 the first half, 2 the second; other text is shown as is. */
    private fun sectionName(section: String?): String = when (section) {
        "1" -> "上半期"
        "2" -> "下半期"
        else -> section ?: ""
    }

    /** Full title of a split-class section, e.g. semester "1" and section "1" give "秋季上半期". */
    @JvmStatic
    fun setSpTitle(textView: TextView?, semester: String?, section: String?) {
        textView?.text = semesterName(semester) + sectionName(section)
    }

    /** Section only, e.g. "上半期". */
    @JvmStatic
    fun setSpTitleShort(textView: TextView?, section: String?) {
        textView?.text = sectionName(section)
    }

    /** Lesson range of a section: "1" and "10" give "第1-10讲", equal ends give "第3讲". */
    @JvmStatic
    fun formatClassTime(startLessonNo: String?, endLessonNo: String?): String {
        if (TextUtils.isEmpty(startLessonNo) && TextUtils.isEmpty(endLessonNo)) return ""
        if (TextUtils.isEmpty(endLessonNo) || startLessonNo == endLessonNo) return "第${startLessonNo}讲"
        if (TextUtils.isEmpty(startLessonNo)) return "第${endLessonNo}讲"
        return "第$startLessonNo-${endLessonNo}讲"
    }

    /**
     * Enrolment status tag of a class: "1" 热报中, "2" 即将满班, "3" 已满班. Any other status hides
     * the tag.
     */
    @JvmStatic
    fun setClassStatus(textView: TextView?, classStatus: String?) {
        if (textView == null) return
        val label = when (classStatus) {
            "1" -> "热报中"
            "2" -> "即将满班"
            "3" -> "已满班"
            else -> ""
        }
        textView.text = label
        textView.visibility = if (label.isEmpty()) View.GONE else View.VISIBLE
    }

    /** The class time as given; null gives "". */
    @JvmStatic
    fun getClassTime(classTime: String?): String = classTime?.trim() ?: ""

    /**
     * The class time of a class; a precision class shows no end time, so "周六 18:00-19:30"
     * becomes "周六 18:00".
     */
    @JvmStatic
    fun getClassTime(className: String?, classTime: String?): String {
        val time = getClassTime(classTime)
        if (time.isEmpty() || !isPrecision(className)) return time
        val end = time.lastIndexOf("-")
        return if (end > 0) time.substring(0, end) else time
    }

    /** The campus (area) name to show; null gives "". */
    @JvmStatic
    fun changeAddress(areaName: String?): String = areaName?.trim() ?: ""

    /** Grade name of a grade code, "-2" (小班) to "12" (高三); unknown codes give "". */
    @JvmStatic
    fun getGrade(grade: String?): String = when (grade) {
        "-2" -> "小班"
        "-1" -> "中班"
        "0", "-0" -> "大班"
        "1" -> "一年级"
        "2" -> "二年级"
        "3" -> "三年级"
        "4" -> "四年级"
        "5" -> "五年级"
        "6" -> "六年级"
        "7" -> BaseUtils.get7GradeName() ?: "初一"
        "8" -> BaseUtils.get8GradeName() ?: "初二"
        "9" -> BaseUtils.get9GradeName() ?: "初三"
        "10" -> "高一"
        "11" -> "高二"
        "12" -> "高三"
        else -> ""
    }

    /**
     * Header text of the date filter: a date value ("2023-07-15") shows as "7月15日"; anything
     * else shows the entry's name.
     */
    @JvmStatic
    fun riqiQiAndDay(value: String?, name: String?): String {
        if (!TextUtils.isEmpty(value)) {
            try {
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).apply { isLenient = false }.parse(value!!)
                if (date != null) return SimpleDateFormat("M月d日", Locale.CHINA).format(date)
            } catch (e: Exception) {
                // not a date: fall back to the name
            }
        }
        return name ?: ""
    }
}
