/*
 * Turns server date-time strings and Date values into display text: month/day or year/month/day
 * labels with 月/日, and minute/second countdowns built from millisecond durations. String inputs
 * are handled in one of two ways. Either they are cut at 'T' and parsed as yyyy-MM-dd, or every
 * 'T' is removed and they are parsed as yyyy-MM-ddHH:mm:ss. Blank input and parse failures mostly
 * return "". No state is shared, and each parser is created inside the call that uses it.
 */
package com.soldador.base.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar

object DateUtils {

    /**
     * Keeps the part before 'T' and swaps '-' for '.', so "2020-03-01T08:00:00" and
     * "2020-03-05T09:00:00" give "2020.03.01-2020.03.05". Each non-null input must contain 'T'. A
     * null side stays empty but the dash remains.
     */
    fun formateData(beginOn: String?, endOn: String?): String {
        var beginTime: String? = null
        var endTime: String? = null
        if (beginOn != null) {
            val begin = beginOn.substring(0, beginOn.indexOf("T"))
            beginTime = begin.replace("-", ".")
        }
        if (endOn != null) {
            val end = endOn.substring(0, endOn.indexOf("T"))
            endTime = end.replace("-", ".")
        }

        return (beginTime ?: "") + "-" + (endTime ?: "")
    }

    fun formatDate(dateStr: Date?): String {
        return if (dateStr == null) {
            ""
        } else DateFormat.format("MM月dd日", dateStr) as String
    }

    /**
     * Uses the text before 'T' when 'T' sits past index 0, otherwise the whole string. That text
     * is parsed as yyyy-MM-dd and printed as 2021年05月07日, and unparseable text returns "".
     */
    fun formatYYYYMMDD(dateStr: String?): String {
        if (TextUtils.isEmpty(dateStr)) {
            return ""
        }
        val lessonFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {

            if (dateStr!!.indexOf("T") > 0) {
                date = lessonFormat.parse(dateStr!!.substring(0, dateStr!!.indexOf("T")))
            } else {
                date = lessonFormat.parse(dateStr.substring(0, dateStr.length))
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }

        return DateFormat.format("yyyy年MM月dd日", date) as String
    }

    /**
     * Same parsing as formatYYYYMMDD without the year: "2021-05-07T10:00:00" becomes 05月07日.
     */
    fun formatDate(dateStr: String?): String {
        if (TextUtils.isEmpty(dateStr)) {
            return ""
        }
        val lessonFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {

            if (dateStr!!.indexOf("T") > 0) {
                date = lessonFormat.parse(dateStr!!.substring(0, dateStr!!.indexOf("T")))
            } else {
                date = lessonFormat.parse(dateStr.substring(0, dateStr.length))
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            return ""
        }

        return DateFormat.format("MM月dd日", date) as String
    }

    /**
     * With ';', only odd-indexed pieces are kept, and a space follows each one from index 3 on. So
     * "a;b;c;d;e;f" becomes "bd f ". Text without ';' comes back unchanged.
     */
    fun getClassTime(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        }
        var classTime = time
        if (time.contains(";")) {
            val thisTime = time.split(";").toTypedArray()
            classTime = ""
            for (j in thisTime.indices) {
                if (j % 2 != 0) {
                    classTime += thisTime[j]
                    if (j > 2) {
                        classTime += " "
                    }
                }
            }
        }
        return classTime
    }

    /**
     * Removing 'T' gives "2021-05-0710:30:00", which matches the separator-less pattern and prints
     * as "2021-05-07 10:30".
     */
    @JvmStatic
    fun string2Data(dateStr: String): String {
        if (TextUtils.isEmpty(dateStr)) {
            return ""
        }
        val dateTemp = dateStr.replace("T", "")
        val format = SimpleDateFormat("yyyy-MM-ddHH:mm:ss")
        return try {
            val date = format.parse(dateTemp)
            val output = SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
            output
        } catch (e: ParseException) {
            ""
        }

    }


    fun formateRefundTime(date: String?): String {
        if (TextUtils.isEmpty(date)) {
            return ""
        }
        val dateTemp = date!!.replace("T", "")
        // Nineteen characters is the length of yyyy-MM-ddHH:mm:ss. So "2021-05-07T10:30:00.123"
        // shrinks from 22 to 19 characters before parsing.
        val correctTimeStamp = if (dateTemp.length > 19) dateTemp.substring(0, 19) else dateTemp
        val format = SimpleDateFormat("yyyy-MM-ddHH:mm:ss")
        return try {
            val date1 = format.parse(correctTimeStamp)
            val output = SimpleDateFormat("yyyy年MM月dd日").format(date1)
            output
        } catch (e: ParseException) {
            ""
        }

    }


    /**
     * Gives milliseconds from now until a yyyy-MM-ddHH:mm:ss time with no 'T', or 0 once that time
     * is past.
     */
    fun getTime(str2: String?): Long {
        val sdf = SimpleDateFormat("yyyy-MM-ddHH:mm:ss")
        var date1: Date? = null
        val date = Date(System.currentTimeMillis())    //获取当前时间
        try {
            date1 = sdf.parse(str2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        val cal = GregorianCalendar()
        val cal1 = GregorianCalendar()
        cal.time = date //当前时间
        cal1.time = date1!!    //设置为需要判断的时间
        return if (cal1.timeInMillis - cal.timeInMillis >= 0) cal1.timeInMillis - cal.timeInMillis else 0
    }

    fun formateDateHm(dateStr: Date?): String {
        return if (dateStr == null) {
            ""
        } else DateFormat.format("yyyy年MM月dd日 HH:mm", dateStr) as String
    }


    fun formateDateHmNoYear(dateStr: Date?): String {
        return if (dateStr == null) {
            ""
        } else DateFormat.format("MM月dd日 HH:mm", dateStr) as String
    }

    /**
     * Takes only the month/day of dateOn and only the hours/minutes of beginOn and endOn, e.g.
     * "05月07日    10:00-11:30".
     */
    @JvmStatic
    fun formateDate(className: String, dateOn: Date?, beginOn: Date?, endOn: Date?): String {
        if (dateOn == null || beginOn == null || endOn == null) return ""
        //isPrecision 的班级不显示结束时间
        return if (ClassNatureUtil.isPrecision(className)) {
            DateFormat.format("MM月dd日", dateOn).toString() + "    " + DateFormat.format("HH:mm", beginOn)
        } else {
            DateFormat.format("MM月dd日", dateOn).toString() + "    " + DateFormat.format("HH:mm", beginOn) + "-" + DateFormat
                .format(
                    "HH:mm", endOn)
        }

    }


    /**
     * Splits ms into fields by successive subtraction, each padded to two digits. Only minutes and
     * seconds reach the result, so 3,725,000 ms gives 02分05秒.
     */
    fun mile2time(ms: Long): String {
        val day = ms / (24 * 60 * 60 * 1000)
        val hour = (ms - day * (60 * 60 * 1000 * 24)) / (60 * 60 * 1000)
        val minute = (ms - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000)) / (60 * 1000)
        val second = (ms - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000
        val millisecond = ms - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000) - minute * (60 * 1000) - second * 1000
        val tday = if (day < 10) "0$day" else day.toString() + ""
        val thour = if (hour < 10) "0$hour" else hour.toString() + ""
        val tminute = if (minute < 10) "0$minute" else minute.toString() + ""
        val tsecond = if (second < 10) "0$second" else second.toString() + ""
        val tmillisecond = if (millisecond < 10) "0$millisecond" else millisecond.toString() + ""

        return "$tminute" + "分" + tsecond + "秒"
    }


    /**
     * Replaces the first {...} in str with a minutes/seconds countdown. The numbers get one
     * colour, and the prefix, units and suffix get the other. Without "{time}" the text returns
     * unstyled.
     */
    fun mile2colorTime(str: String, ms: Long): SpannableStringBuilder {
        if (!str.contains("{time}")) return SpannableStringBuilder(str)
        val day = ms / (24 * 60 * 60 * 1000)
        val hour = (ms - day * (60 * 60 * 1000 * 24)) / (60 * 60 * 1000)
        val minute = (ms - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000)) / (60 * 1000)
        val second = (ms - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000
        val millisecond = ms - day * (60 * 60 * 1000 * 24) - hour * (60 * 60 * 1000) - minute * (60 * 1000) - second * 1000
        val tday = if (day < 10) "0$day" else day.toString() + ""
        val thour = if (hour < 10) "0$hour" else hour.toString() + ""
        val tminute = if (minute < 10) "0$minute" else minute.toString() + ""
        val tsecond = if (second < 10) "0$second" else second.toString() + ""
        val tmillisecond = if (millisecond < 10) "0$millisecond" else millisecond.toString() + ""

        // The prefix is everything before the first '{' and the suffix everything after the first
        // '}'. So "Pay in {time} now" with 65000 ms becomes "Pay in 01分05秒 now".
        val timeTemplate = str.substring(0, str.indexOf("{"))
        val timeSurfix = str.substring(0, str.indexOf("}"))
        val surfix = str.substring(timeSurfix.length + 1, str.length)

        val style = SpannableStringBuilder(timeTemplate)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#989EA6")), 0, style.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        style.append(tminute)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#FF7662")), timeTemplate.length, style.length
            , Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        style.append("分")
        style.setSpan(ForegroundColorSpan(Color.parseColor("#989EA6")), timeTemplate.length + tminute.length,
            style.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        style.append(tsecond)
        // Each span starts where the previous piece ended, and the +1 skips the one-character 分.
        style.setSpan(ForegroundColorSpan(Color.parseColor("#FF7662")), timeTemplate.length + tminute.length + 1
            , style.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        style.append("秒")
        style.append(surfix)
        style.setSpan(ForegroundColorSpan(Color.parseColor("#989EA6")),
            timeTemplate.length + tminute.length + 1 + tsecond.length, style.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        return style
    }


    /**
     * Reads fixed positions: characters 5–10 give MM-dd and characters 11–16 give HH:mm. So
     * "2021-05-07 10:30:00" becomes "05月07日 10:30", and strings of 16 characters or fewer give "".
     */
    fun formateTestTime(str: String?): String {
        var result = ""
        if (str != null && str.length > 16) {
            result = "${str.substring(5, 10).replace("-", "月")}日 ${str.substring(11, 16)}"
        }
        return result
    }


        @JvmStatic
        fun formateDate(dateStr: String?): String {
            if (TextUtils.isEmpty(dateStr)) {
                return ""
            }
            var date: Date? = null
            val format2: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            try {
                if (dateStr != null) {
                    if (dateStr.indexOf("T") > 0) {
                        date = format2.parse(dateStr.substring(0, dateStr.indexOf("T")))
                    } else {
                        date = format2.parse(dateStr.substring(0, dateStr.length))
                    }
                }
            } catch (e: ParseException) {
                e.printStackTrace()
                return ""
            }

            return DateFormat.format("MM月dd日", date) as String
        }



    @JvmStatic
    fun formateDate(dateStr: Date?): String {
        return if (dateStr == null) {
            ""
        } else DateFormat.format("MM月dd日", dateStr).toString()
    }


    @JvmStatic
    fun formatClassTime(start: Date?, end: Date?): String {
        return if (start == null || end == null) {
            ""
        } else DateFormat.format("MM月dd日 HH:mm", start).toString() + "-" + DateFormat.format("HH:mm", end)
    }

}
