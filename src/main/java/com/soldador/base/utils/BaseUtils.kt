/*
 * Shared helpers for class tags, analytics events, avatars and grade labels. setClassTag builds
 * two parallel lists of tag texts and drawables, first for the way of teaching and then for the
 * semester. It prefers icons from the server options held in Variables and falls back to bundled
 * drawables. sendBP maps an event name to an id through Constants.bpMap, loading that map from
 * stored preferences when it is empty, and then reports the id to MobclickAgent. Grade names and
 * grade lists switch on isQuality, which compares the app's package name.
 */
package com.soldador.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.R
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.ui.widget.TagTextView
import com.umeng.analytics.MobclickAgent

object BaseUtils {
    /**
     * Holds the strings "-2" through "12", 15 entries, filled once by init; buildGrades builds its
     * own flavor-dependent list instead.
     */
    val allGrades: MutableList<String> = ArrayList()
    /**
     * Same text as the quality-flavor names returned by get7GradeName, get8GradeName and
     * get9GradeName.
     */
    const val GRADE7 = "七年级"
    const val GRADE8 = "八年级"
    const val GRADE9 = "九年级"

    init {
        for (i in -2..12) {
            allGrades.add(i.toString())
        }
    }

    /** The tag text of a semester with a configured icon: 1 秋, 2 寒, 4 暑, any other 春. */
    fun semesterTag(semester: String?): String = when (semester) { "1" -> "秋"; "2" -> "寒"; "4" -> "暑"; else -> "春" }

    /**
     * Teaching-way tags come first, then semester tags, and text i pairs with drawable i. Example:
     * wayOfTeaching "3", semester "1", no server options and non-precision content give [直播, 秋]
     * with tag_live and ic_tag_autumn.
     */
    @JvmStatic
    fun setClassTag(view: TagTextView?, semester: String?, wayOfTeaching: String?, content: String?) {
        val tagStrings = ArrayList<String>()
        val listDrawable = ArrayList<Drawable?>()
        var isWayOfTeachByServer = false
        var isSemesterByServer = false
        // With server way options present, precision content always gets the built-in 精准学 tag and
        // counts as handled, whatever wayOfTeaching is.
        if ((Variables.getGsOption()?.wayCfgs?.size ?: 0) > 0) {
            if (ClassNatureUtil.isPrecision(content)) {
                tagStrings.add("精准学")
                listDrawable.add(getDrawable(R.drawable.ic_tag_recision))
                isWayOfTeachByServer = true
            } else {
                // Each matching option with a drawable adds a tag, so duplicate configured codes
                // give duplicate tags; if none match, the built-in mapping below runs.
                for (option in Variables.getGsOption()!!.wayCfgs) {
                    if (option?.wayOfTeaching == wayOfTeaching && option.icon.iconDrawable != null) {
                        tagStrings.add(option.name)
                        listDrawable.add(option.icon.iconDrawable)
                        isWayOfTeachByServer = true
                    }
                }
            }
        }

        // The fallback runs only when no server option matched and a code is given, so an empty
        // wayOfTeaching adds no tag here, not even 精准学.
        if (!isWayOfTeachByServer && !TextUtils.isEmpty(wayOfTeaching)) {
            if (ClassNatureUtil.isPrecision(content)) {
                tagStrings.add("精准学")
                listDrawable.add(getDrawable(R.drawable.ic_tag_recision))
            } else {
                // Codes outside 0 to 4 add nothing.
                when (wayOfTeaching) {
                    "0" -> {
                        tagStrings.add("面授")
                        listDrawable.add(getDrawable(R.drawable.tag_face))
                    }
                    "1" -> {
                        tagStrings.add("面授PLUS")
                        listDrawable.add(getDrawable(R.drawable.tag_plus))
                    }
                    "3" -> {
                        tagStrings.add("直播")
                        listDrawable.add(getDrawable(R.drawable.tag_live))
                    }
                    "2" -> {
                        tagStrings.add("双师")
                        listDrawable.add(getDrawable(R.drawable.tag_double))
                    }
                    "4" -> {
                        tagStrings.add("录播")
                        listDrawable.add(getDrawable(R.drawable.tag_video))
                    }
                }
            }
        }

        if ((Variables.getGsOption()?.semesterIcons?.size ?: 0) > 0) {
            for (option in Variables.getGsOption()!!.semesterIcons) {
                if (option.semester == semester && option.icon.iconDrawable != null) {
                    // The text comes from semesterTag, so a configured icon for code "3" or for an
                    // unknown code is labelled 春.
                    tagStrings.add(semesterTag(semester))
                    listDrawable.add(option.icon.iconDrawable)
                    isSemesterByServer = true
                }
            }
        }

        // Unlike semesterTag, this fallback adds nothing for codes other than 1 to 4.
        if (!isSemesterByServer && !TextUtils.isEmpty(semester)) {
            when (semester) {
                "1" -> {
                    tagStrings.add("秋")
                    listDrawable.add(getDrawable(R.drawable.ic_tag_autumn))
                }
                "2" -> {
                    tagStrings.add("寒")
                    listDrawable.add(getDrawable(R.drawable.ic_tag_cold))
                }
                "3" -> {
                    tagStrings.add("春")
                    listDrawable.add(getDrawable(R.drawable.ic_tag_spring))
                }
                "4" -> {
                    tagStrings.add("暑")
                    listDrawable.add(getDrawable(R.drawable.ic_tag_summer))
                }
            }
        }

        // With a null view, the lists are built and then dropped.
        view?.setContentAndTagNew(content, tagStrings, listDrawable)
    }

    private fun getDrawable(drawableId: Int): Drawable? {
        // Loads through the application context from Utils, so no Activity is needed.
        return ContextCompat.getDrawable(Utils.getApp(), drawableId)
    }

    @JvmStatic
    fun sendBP(eventName: String?, eventType: Map<out String?, Any?>?) {
        if (BaseSdkConfig.currentMActivity?.get() != null) {
            val eventId: String? = if (Constants.bpMap != null && Constants.bpMap.isNotEmpty()) {
                Constants.bpMap[eventName] as String?
            } else {
                val sp = BaseSdkConfig.currentMActivity!!.get()!!.getSharedPreferences(BXConfig.FLAVOR + "_userInfo", Activity.MODE_PRIVATE)
                        ?: return
                val bpJson = sp.getString("bp", "")
                if (!TextUtils.isEmpty(bpJson)) {
                    Constants.bpMap = JSONObject.parseObject(bpJson)
                    Constants.bpMap[eventName] as String?
                } else {
                    return
                }
            }
            // An event name without an id, or an activity cleared since the first check, sends
            // nothing.
            if (eventId.isNullOrEmpty() || BaseSdkConfig.currentMActivity?.get() == null) {
                return
            }

            // Properties go to MobclickAgent as event attributes and are logged wrapped under a
            // single 属性 key; without them, only the id is sent.
            if (eventType != null) {
                MobclickAgent.onEvent(BaseSdkConfig.currentMActivity?.get(), eventId, @Suppress("UNCHECKED_CAST") (eventType as Map<String, String>))
                val jsonObject = JSONObject()
                jsonObject["属性"] = eventType
                GSLog.e("埋点", "事件id:$eventId 属性集合:$jsonObject")
            } else {
                MobclickAgent.onEvent(BaseSdkConfig.currentMActivity?.get(), eventId)
                GSLog.e("埋点", "事件id:$eventId")
            }

        }
    }

    fun <T> isEmpty(list: List<T>?): Boolean {
        // A null list counts as empty.
        return list == null || list.isEmpty()
    }

    @JvmStatic
    fun setAvatar(context: Context?, url: String?, target: ImageView?) {
        // A missing student or gender becomes an empty string, which selects the male default
        // below.
        val gender: String = Variables.getGsStudentInfo()?.gender ?: ""
        setAvatar(context, url, target, gender)
    }

    @JvmStatic
    fun setAvatar(context: Context?, url: String?, target: ImageView?, gender: String?) {
        var defImg = R.drawable.default_avator_nan
        // Only gender "2" selects default_avator_nv; null, empty or any other value keeps
        // default_avator_nan.
        if (!TextUtils.isEmpty(gender)) {
            defImg = when (gender) {
                "2" -> {
                    R.drawable.default_avator_nv
                }
                else -> {
                    R.drawable.default_avator_nan
                }
            }
        }

        // The default image serves as both the placeholder and the error image, so a slow or
        // failed download still shows it.
        val options: RequestOptions = RequestOptions().placeholder(defImg).error(defImg)

        // A URL that already names a bundled default avatar file is not fetched; the gender
        // default is loaded from resources instead.
        if (!TextUtils.isEmpty(url) && url != null && !
                        (url.contains("default_avator_nan") || url.contains("default_avator_nv"))) {
            // A null context or target skips loading in both branches.
            if (context != null && target != null) {
                Glide.with(context).load(url).apply(options).into(target)
            }
        } else {
            if (context != null && target != null) {
                Glide.with(context).load(defImg).into(target)
            }
        }
    }

    /**
     * 是否质量中心
     */
    val isQuality: Boolean
        /**
         * The JvmName gives Java the getter isQualityFlavor, so it does not clash with the
         * isQuality() function below; the value is false when baseContext is null.
         */
        @JvmName("isQualityFlavor") get() = "soldador.com.quality" == BaseSdkConfig.baseContext?.packageName
    fun isQuality() = isQuality
    val kindergartenLabel: String
        get() = if (isQuality) {
            "幼儿园"
        } else "学前班"

    fun get7GradeName(): String? {
        return if (isQuality) {
            "七年级"
        } else "初一"
    }

    fun get8GradeName(): String? {
        return if (isQuality) {
            "八年级"
        } else "初二"
    }

    fun get9GradeName(): String? {
        return if (isQuality) {
            "九年级"
        } else "初三"
    }

    /**
     * Returns a new list on each call: the quality flavor gets "-2" through "9" and the other
     * flavor "1" through "12", 12 entries each.
     */
    fun buildGrades(): ArrayList<String?>? {
        val grades: ArrayList<String?> = ArrayList()
        if (isQuality) {
            for (i in -2..9) {
                grades.add(i.toString())
            }
        } else {
            for (i in 1..12) {
                grades.add(i.toString())
            }
        }
        return grades
    }
}
