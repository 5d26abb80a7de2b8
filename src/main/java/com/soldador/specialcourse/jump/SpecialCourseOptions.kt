/*
 * Turns jump-builder options into custom-scheme URLs and passes them, with the stored activity, to
 * SchemeDispatcher.jumpPage. A single lazily created instance holds the activity and pad. Call
 * with() (and pad() where needed) before either start overload. Values set earlier stay in place
 * for later calls.
 */
package com.soldador.specialcourse.jump

import android.app.Activity
import com.gsbiloglib.builder.GSConstants
import com.gstudentlib.util.SchemeDispatcher
import java.net.URLEncoder

class SpecialCourseOptions {

    companion object {
        val instance: SpecialCourseOptions by lazy { SpecialCourseOptions() }
    }

    internal var activity: Activity? = null
    internal var pad: String = ""

    //获取调用的日志activity信息
    fun with(activity: Activity): SpecialCourseOptions {
        this.activity = activity
        return this
    }

    //获取调用的日志页面关系
    fun pad(pad: String): SpecialCourseOptions {
        this.pad = pad
        // The pad is also written to GSConstants.p.currRefer; when p is null only the local field
        // changes.
        GSConstants.p?.currRefer = pad
        return this
    }


    fun start(jumpDoSpecialCourseBuilder: JumpDoSpecialCourseBuilder?) {
        // A null builder or null options makes every value null, and format writes each one as the
        // text "null" into the unencoded query.
        val studentId = jumpDoSpecialCourseBuilder?.options?.studentId
        val classId = jumpDoSpecialCourseBuilder?.options?.classId
        val lessonId = jumpDoSpecialCourseBuilder?.options?.lessonId
        val actionType = jumpDoSpecialCourseBuilder?.options?.actionType
        val useNewVersion = jumpDoSpecialCourseBuilder?.options?.useNewVersion
        val newDiyFlag = jumpDoSpecialCourseBuilder?.options?.newDiyFlag
        val schemeUrl = "axx://proseminar?studentId=%s&classId=%s&lessonId=%s&actionType=%s&useNewVersion=%s&newDiyFlag=%s"
        val format = schemeUrl.format(
            studentId,
            classId,
            lessonId,
            actionType,
            useNewVersion,
            newDiyFlag
        )
        SchemeDispatcher.jumpPage(activity, format)
    }

    //专项课播放跳转
    fun start(jumpDoPlayBackBuilder: JumpDoPlayBackBuilder) {
        val schemeUrl =
            "axx://playBack?vUrl=%s&title=%s&classId=%s&jcId=%s&playType=%s"
        // Here each value is turned into a string, so null becomes "null", and is then UTF-8
        // URL-encoded; lessonId fills the jcId parameter.
        val format = schemeUrl.format(
            URLEncoder.encode(jumpDoPlayBackBuilder.options.url.toString(), "UTF-8"),
            URLEncoder.encode(jumpDoPlayBackBuilder.options.title.toString(), "UTF-8"),
            URLEncoder.encode(jumpDoPlayBackBuilder.options.classId.toString(), "UTF-8"),
            URLEncoder.encode(jumpDoPlayBackBuilder.options.lessonId.toString(), "UTF-8"),
            URLEncoder.encode(jumpDoPlayBackBuilder.options.playType.toString(), "UTF-8")
        )
        SchemeDispatcher.jumpPage(activity, format)
    }


}
