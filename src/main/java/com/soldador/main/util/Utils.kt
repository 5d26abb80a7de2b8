/*
 * Shared helpers that build the tag labels and icons shown next to a class title, report analytics
 * events, resolve the user's grade and load an avatar with Glide. setClassTag, sendBP and the
 * grade methods read global state from Variables, Constants and BaseSdkConfig, so their output
 * depends on that state having been filled first. sendBP parses its event-name-to-id map from
 * preferences once and caches it in Constants.bpMap for later calls. getUserGradeNew saves its
 * result under chooseGrade, and getUserGrade and later calls of getUserGradeNew read that saved
 * value.
 */
package com.soldador.main.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.GSGrade
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.main.R
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.HashMap

object Utils {

    /**
     * Builds two parallel lists, one label per icon at the same index: the teaching-way tag first,
     * then the semester tag. Both go to the view with the content. Each tag comes from the options
     * in Variables when an entry with a loaded icon matches, and otherwise from the built-in
     * codes. For example, wayOfTeaching "3" with no matching option gives the live label with
     * tag_live.
     */
    @JvmStatic
    fun setClassTag(view: TagTextView?, semester: String?, wayOfTeaching: String?, content: String?) {
        val strings = ArrayList<String>()
        val drawables = ArrayList<Drawable?>()

        // Records whether the options produced a teaching-way tag, so the built-in table runs only
        // when they did not and the same tag is not added twice.
        var setSucc = false
        if ((Variables.getGsOption()?.wayCfgs?.size ?: 0) > 0) {
            // Content that ClassNatureUtil marks as precision gets the precision tag in place of
            // any teaching-way tag.
            if (ClassNatureUtil.isPrecision(content)) {
                strings.add("精准学")
                drawables.add(getDrawable(R.drawable.ic_tag_recision))
                setSucc = true
            } else {
                // Each matching option adds its own entry, so duplicate wayOfTeaching entries in
                // the options yield several tags. Entries without a loaded icon are skipped and
                // leave the built-in table to supply the tag.
                Variables.getGsOption()!!.wayCfgs.forEach {
                    if (it?.wayOfTeaching == wayOfTeaching && it.icon.iconDrawable != null) {
                        strings.add(it.name)
                        drawables.add(it.icon.iconDrawable)
                        setSucc = true
                    }
                }
            }
        }
        // An empty wayOfTeaching adds nothing here, and a code outside 0 to 4 falls through the
        // when without adding a tag.
        if (!setSucc && !TextUtils.isEmpty(wayOfTeaching)) {
            if (ClassNatureUtil.isPrecision(content)) {
                strings.add("精准学")
                drawables.add(getDrawable(R.drawable.ic_tag_recision))
            } else {
                when (wayOfTeaching) {
                    //面授0，面授PLUS1，双师2，直播3，录播4
                    "0" -> {
                        strings.add("面授")
                        drawables.add(getDrawable(R.drawable.tag_face))
                    }
                    "1" -> {
                        strings.add("面授PLUS")
                        drawables.add(getDrawable(R.drawable.tag_plus))
                    }
                    "2" -> {
                        strings.add("双师")
                        drawables.add(getDrawable(R.drawable.tag_double))
                    }
                    "3" -> {
                        strings.add("直播")
                        drawables.add(getDrawable(R.drawable.tag_live))
                    }
                    "4" -> {
                        strings.add("录播")
                        drawables.add(getDrawable(R.drawable.tag_video))
                    }
                }
            }
        }

        // Reset so that the semester fallback depends only on the semester options, not on the
        // teaching-way result.
        setSucc = false
        if ((Variables.getGsOption()?.semesterIcons?.size ?: 0) > 0) {
            Variables.getGsOption()!!.semesterIcons.forEach {
                if (it.semester == semester && it.icon.iconDrawable != null) {
                    // The label is built by BaseUtils.semesterTag, while the icon comes from the
                    // matching option.
                    strings.add(BaseUtils.semesterTag(semester))
                    drawables.add(it.icon.iconDrawable)
                    setSucc = true
                }
            }
        }


        // Codes 1 to 4 select the autumn, winter, spring and summer icons; any other value adds no
        // semester tag.
        if (!setSucc && !TextUtils.isEmpty(semester)) {
            when (semester) {
                "1" -> {
                    strings.add("秋")
                    drawables.add(getDrawable(R.drawable.ic_tag_autumn))
                }
                "2" -> {
                    strings.add("寒")
                    drawables.add(getDrawable(R.drawable.ic_tag_cold))
                }
                "3" -> {
                    strings.add("春")
                    drawables.add(getDrawable(R.drawable.ic_tag_spring))
                }
                "4" -> {
                    strings.add("暑")
                    drawables.add(getDrawable(R.drawable.ic_tag_summer))
                }
            }
        }
        // With a null view the lists are still built but nothing is shown.
        view?.setContentAndTagNew(
            content,
            strings,
            drawables
        )
    }

    /**
     * Resolves the drawable against the application object from the blankj Utils, so callers need
     * no Context. A null result is still stored in the list at that tag's index.
     */
    private fun getDrawable(@DrawableRes res: Int): Drawable? {
        return ContextCompat.getDrawable(com.blankj.utilcode.util.Utils.getApp(), res)
    }

    /**
     * Looks up the analytics id for eventName and reports it through MobclickAgent, with the
     * attributes if any are given. Nothing is sent when there is no current activity, no
     * preferences, or no id for the name.
     */
    @JvmStatic
    fun sendBP(eventName: String?, eventType: HashMap<String, String>?) {
        // The activity is needed both to open the preferences and as the context passed to
        // MobclickAgent.
        if (BaseSdkConfig.currentMActivity?.get() == null) {
            return
        }

        var bp: String? = null
        if (Constants.bpMap != null && Constants.bpMap.isNotEmpty()) {
            // A missing key gives null here, which ends the call at the empty check below.
            bp = Constants.bpMap[eventName] as String?
        } else {
            val userInfo: SharedPreferences? =
                BaseSdkConfig.currentMActivity?.get()?.getSharedPreferences(
                    BXConfig.FLAVOR + "_userInfo",
                    Context.MODE_PRIVATE
                )
            userInfo ?: return
            val jsonStr = userInfo.getString("bp", "")
            if (!TextUtils.isEmpty(jsonStr)) {
                // Caches the parsed map globally, so later calls skip the preference read as long
                // as the map is not empty.
                Constants.bpMap = JSONObject.parseObject(jsonStr)
                bp = Constants.bpMap[eventName] as String?
            }
        }

        if (bp.isNullOrEmpty()) {
            return
        }

        // Reads the weak reference again, because the activity may have been released since the
        // first check.
        val currentActivity = BaseSdkConfig.currentMActivity ?: return
        if (currentActivity.get() == null) {
            return
        }

        if (eventType != null) {
            MobclickAgent.onEvent(currentActivity.get(),
                bp,
                eventType)

            // The attributes are wrapped in a JSON object only to format the log line.
            val jsonObject = JSONObject()
            jsonObject["属性"] = eventType
            GSLog.e("埋点", "事件id:${bp} 属性集合:${jsonObject}")
        } else {
            MobclickAgent.onEvent(currentActivity.get(), bp)
            GSLog.e("埋点", "事件id:${bp}")
        }
    }

    /**
     * Treats a null list and an empty list the same way.
     */
    fun <T> isEmpty(list: List<T>?): Boolean {
        return list == null || list.isEmpty()
    }

    /**
     * 年级取值逻辑：
     * 1.优先用用户真实年级
     * 2.假若无真实年级数据则看本地是否有选择年级的数据
     * 3.假若无本地选择年级的数据 则需APP配置的年级
     * 4.配置的年级默认取第一年级
     */
    @JvmStatic
    fun getUserGradeNew(userInfo: SharedPreferences): GSGrade {
        // A real grade from student info is used only if BaseUtils.allGrades contains it. Grades 7
        // to 9 take their names from BaseUtils, and other grades keep the student's gradeName; for
        // example, grade "5" gives GSGrade("5", gradeName).
        return if (!TextUtils.isEmpty(Variables.getGsStudentInfo()?.grade)) {
            if (BaseUtils.allGrades.contains(Variables.getGsStudentInfo()?.grade)) {
                val grade = Variables.getGsStudentInfo()?.grade
                val gradeName = when (Variables.getGsStudentInfo()?.grade) {
                    "7" -> {
                        BaseUtils.get7GradeName()
                    }
                    "8" -> {
                        BaseUtils.get8GradeName()
                    }
                    "9" -> {
                        BaseUtils.get9GradeName()
                    }
                    else -> {
                        Variables.getGsStudentInfo()?.gradeName
                    }
                }
                GSGrade(grade, gradeName)
            } else {
                // 真实年级不在配置的年级中时取配置的第一个年级
                when (BaseUtils.allGrades[0]) {
                    "1" -> GSGrade("1", "一年级")
                    "2" -> GSGrade("2", "二年级")
                    "3" -> GSGrade("3", "三年级")
                    "4" -> GSGrade("4", "四年级")
                    "5" -> GSGrade("5", "五年级")
                    "6" -> GSGrade("6", "六年级")
                    "7" -> GSGrade("7", BaseUtils.get7GradeName())
                    "8" -> GSGrade("8", BaseUtils.get8GradeName())
                    "9" -> GSGrade("9", BaseUtils.get9GradeName())
                    "-0" -> GSGrade("0", "大班")
                    "-1" -> GSGrade("-1", "中班")
                    "-2" -> GSGrade("-2", "小班")
                    "10" -> GSGrade("10", "高一")
                    "11" -> GSGrade("11", "高二")
                    "12" -> GSGrade("12", "高三")
                    else -> GSGrade("3", "三年级")
                }
            }.apply {
                // Both real-grade branches save the result as JSON under chooseGrade, replacing
                // any earlier choice.
                val chooseGrade = JSONObject.toJSONString(this)
                userInfo.edit().putString("chooseGrade", chooseGrade).apply()
            }
        } else {
            // With no real grade, a saved choice is parsed back. If there is no saved choice, the
            // first entry of allGrades is mapped through the same table but not saved, so
            // allGrades needs at least one entry.
            val choose = userInfo.getString("chooseGrade", "")
            if (TextUtils.isEmpty(choose)) {
                when (BaseUtils.allGrades[0]) {
                    "1" -> GSGrade("1", "一年级")
                    "2" -> GSGrade("2", "二年级")
                    "3" -> GSGrade("3", "三年级")
                    "4" -> GSGrade("4", "四年级")
                    "5" -> GSGrade("5", "五年级")
                    "6" -> GSGrade("6", "六年级")
                    "7" -> GSGrade("7", BaseUtils.get7GradeName())
                    "8" -> GSGrade("8", BaseUtils.get8GradeName())
                    "9" -> GSGrade("9", BaseUtils.get9GradeName())
                    "-0" -> GSGrade("0", "大班")
                    "-1" -> GSGrade("-1", "中班")
                    "-2" -> GSGrade("-2", "小班")
                    "10" -> GSGrade("10", "高一")
                    "11" -> GSGrade("11", "高二")
                    "12" -> GSGrade("12", "高三")
                    else -> GSGrade("3", "三年级")
                }
            } else JSON.parseObject(choose, GSGrade::class.java)
        }
    }

    /**
     * 年级取值逻辑：
     * 1.优先用用户选择年级
     * 2.假若无用户选择年级 则需用真实年级数据
     */
    @JvmStatic
    fun getUserGrade(userInfo: SharedPreferences): GSGrade {
        // Uses the opposite priority to getUserGradeNew: a saved chooseGrade wins over the real
        // grade, and nothing is written back. When neither exists, the result is grade "3".
        val choose = userInfo.getString("chooseGrade", "")
        return if (TextUtils.isEmpty(choose)) {
            if (TextUtils.isEmpty(Variables.getGsStudentInfo()?.grade)) {
                GSGrade("3", "三年级")
            } else {
                GSGrade(
                    Variables.getGsStudentInfo()?.grade,
                    Variables.getGsStudentInfo()?.gradeName
                )
            }
        } else {
            JSON.parseObject(choose, GSGrade::class.java)
        }
    }

    /**
     * The default gender comes from student info, and JvmOverloads gives Java callers a
     * three-argument form that uses it. Gender "2" picks the female default image and any other
     * value picks the male one; that image serves as both placeholder and error image.
     */
    @JvmStatic
    @JvmOverloads
    fun setAvatar(context: Context?, url: String?, target: ImageView?, gender: String? = Variables.getGsStudentInfo()?.gender ?: "") {
        val default = if (!TextUtils.isEmpty(gender)) {
            if (gender == "2") R.drawable.default_avator_nv else R.drawable.default_avator_nan
        } else {
            R.drawable.default_avator_nan
        }
        val options = RequestOptions().placeholder(default).error(
            default
        )
        // An empty URL, or a URL naming either default avatar image, is not fetched; the local
        // default drawable is loaded instead.
        if (!TextUtils.isEmpty(url)
            && (url?.contains("default_avator_nan") != true)
            && (url?.contains("default_avator_nv") != true)
        ) {
            // With a null context or target, nothing is loaded.
            if (context != null && target != null) {
                Glide.with(context).load(url).apply(options).into(target!!)
            }
        } else {
            if (context != null && target != null) {
                Glide.with(context).load(default).into(target!!)
            }
        }
    }
}
