/*
 * Debounces clicks with one shared record of the last accepted view id and time.
 */
package com.soldador.base.utils

import kotlin.jvm.JvmStatic

/**
 * 防抖
 */
object ClickUtils {
    private var lastClickTime: Long = 0
    private var lastViewId = -1
    private const val MIN_CLICK_DELAY_TIME: Long = 1200

    @JvmStatic
    fun isNotRepeatClick(viewId: Int): Boolean {
        val currentTime = System.currentTimeMillis()
        var isNotFastClick = true
        // A new id always passes. For the same id, clicks at 0, 500 and 1300 ms give true, false,
        // true, because rejected clicks keep the old time.
        if (viewId != lastViewId) {
            lastViewId = viewId
            lastClickTime = currentTime
        } else if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
        } else {
            isNotFastClick = false
        }
        return isNotFastClick
    }
}
