/*
 * Shows the split-class popup for a class and, once it closes, reports the split classes' sections
 * back through TicketSpliteBack.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSSplitedClass
import com.soldador.base.mvc.BaseActivity
import com.soldador.main.R

/**
 * 班级拆分（分期）弹窗
 */
object ServiceTicket {

    interface TicketSpliteBack {
        fun onResult(uuids: List<String>)
    }

    /**
     * 弹出拆分班级列表，弹窗关闭时回传已报名的分期段
     * @param classCode 弹窗所在页的班级编码（可空）
     * @param pageType 页面来源
     * @param isBuy 是否只回传已购的分期段
     */
    @JvmStatic
    fun TicketSplite(activity: BaseActivity, classCode: String, items: List<GSSplitedClass>, pageType: String,
                     isBuy: Boolean, back: TicketSpliteBack) {
        // The popup takes a course, so the code and split items are wrapped in a new GSCourse.
        val course = GSCourse()
        course.code = classCode
        course.items = items
        val window = PopSpliteClassWindow(activity, course, pageType)
        window.setOnDismissListener {
            // With isBuy, only purchased parts are reported: for sections A (bought) and B this
            // gives [A], or [A, B] when isBuy is false. A null section becomes an empty string.
            back.onResult(items.filter { !isBuy || it.isPurchased }.map { it.section ?: "" })
        }
        window.showAsUp(activity.findViewById(R.id.btn_buy))
    }
}
