/*
 * Builds the tag labels and icons shown with course content in a TagTextView, and checks which app
 * package is running. setClassTag fills two parallel lists with one label and one drawable per
 * tag, first for the way of teaching and then for the semester. Each part tries the configuration
 * in Variables.gsOption first and falls back to hard-coded labels and local drawables when that
 * added no tag.
 */
package com.soldador.study.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.soldador.base.BaseSdkConfig
import com.soldador.base.global.Variables
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.study.R

object StudyUtils {
    /**
     * 新的用法显示TAG
     * @param view
     * @param semester    季节 1:秋 2:寒 3:春 4:暑
     * @param wayOfTeaching      老版授课方式 0:面授 1:面授plus 2:双师 3:直播课 4:录播课
     * @param content     内容
     */
    @JvmStatic
    fun setClassTag(view: TagTextView?, semester: String?, wayOfTeaching: String?, content: String?) {
        // Set only when the configured path actually added a tag; otherwise the built-in
        // teaching-way labels are tried.
        var isNewType = false

        // text and drawable must stay the same length, because every add to one is paired with an
        // add to the other at the same index.
        val text = ArrayList<String>()
        val drawable = ArrayList<Drawable?>()

        val size = Variables.gsOption?.wayCfgs?.size ?: 0
        //新的规则
        if (size > 0) {
            // Precision content takes priority: it yields the precision tag whatever the teaching
            // way, and no configured way tags are added.
            if (ClassNatureUtil.isPrecision(content)){
                text.add("精准学")
                drawable.add(getDrawable(R.drawable.ic_tag_recision))
                isNewType = true
            } else {
                // Every config entry whose wayOfTeaching matches and whose icon is loaded adds a
                // tag, so several matching entries give several tags.
                for (it in Variables.gsOption!!.wayCfgs) {
                    if (it?.wayOfTeaching == wayOfTeaching && it.icon.iconDrawable != null) {
                        text.add(it.name)
                        drawable.add(it.icon.iconDrawable)
                        isNewType = true
                    }
                }
            }
        }

        //老的授课方式
        if (!isNewType && !TextUtils.isEmpty(wayOfTeaching)) {
            //精准学
            if (ClassNatureUtil.isPrecision(content)) {
                text.add("精准学")
                drawable.add(getDrawable(R.drawable.ic_tag_recision))
            } else {
                // Codes other than 0 to 4 add no teaching-way tag.
                when (wayOfTeaching) {
                    "0" -> {
                        text.add("面授")
                        drawable.add(getDrawable(R.drawable.tag_face))
                    }
                    "1" -> {
                        text.add("面授PLUS")
                        drawable.add(getDrawable(R.drawable.tag_plus))
                    }
                    "2" -> {
                        text.add("双师")
                        drawable.add(getDrawable(R.drawable.tag_double))
                    }
                    "3" -> {
                        text.add("直播")
                        drawable.add(getDrawable(R.drawable.tag_live))
                    }
                    "4" -> {
                        text.add("录播")
                        drawable.add(getDrawable(R.drawable.tag_video))
                    }
                }
            }
        }


        //季节type
        var isSemesterIcon = false
        val size1 = Variables.gsOption?.semesterIcons?.size ?: 0
        if (size1 > 0) {
            // Same pattern as the teaching way: each matching entry with a loaded icon adds a
            // label from BaseUtils.semesterTag.
            for (it in Variables.gsOption!!.semesterIcons) {
                if (it.semester == semester && it.icon.iconDrawable != null) {
                    text.add(BaseUtils.semesterTag(semester))
                    drawable.add(it.icon.iconDrawable)
                    isSemesterIcon = true
                }
            }
        }


        // Fallback example: semester "2" with no matching configured icon adds the label 寒 with
        // ic_tag_cold, while an unknown code adds nothing.
        if (!isSemesterIcon && !TextUtils.isEmpty(semester)) {
            semester?.let {
                when (it) {
                    "1" -> {
                        text.add("秋")
                        drawable.add(getDrawable(R.drawable.ic_tag_autumn))
                    }
                    "2" -> {
                        text.add("寒")
                        drawable.add(getDrawable(R.drawable.ic_tag_cold))
                    }
                    "3" -> {
                        text.add("春")
                        drawable.add(getDrawable(R.drawable.ic_tag_spring))
                    }
                    "4" -> {
                        text.add("暑")
                        drawable.add(getDrawable(R.drawable.ic_tag_summer))
                    }
                    else -> {}
                }
            }
        }


        // With a null view the lists are built but not shown.
        view?.setContentAndTagNew(content, text, drawable)
    }

    /**
     * Returns null when the base context is unavailable, and that null is still added to the
     * drawable list.
     */
    private fun getDrawable(drawableId: Int): Drawable? {
        return BaseSdkConfig.getBaseContext()?.let {
            ContextCompat.getDrawable(it, drawableId)
        }
    }

    fun isSoldaDor(): Boolean {
        return BaseSdkConfig.getBaseContext()?.packageName == "com.soldador.student"
    }

    fun isCalleRex(): Boolean {
        return BaseSdkConfig.getBaseContext()?.packageName == "soldador.com.jion"
    }
}
