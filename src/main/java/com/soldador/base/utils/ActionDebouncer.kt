/*
 * Runs the action only when more than 600 ms have passed since the previous notifyAction call.
 * Every call, run or not, restarts that window, so repeated calls spaced less than 600 ms apart
 * run only the first.
 */
package com.soldador.base.utils

import android.os.SystemClock

/**
 * @Description 防抖处理
 */
class ActionDebouncer(private val action: () -> Unit) {
    private var lastActionTime: Long = 0

    fun notifyAction() {
        val currentTime = SystemClock.elapsedRealtime()
        val shouldExecuteAction = currentTime - lastActionTime > DEBOUNCE_INTERVAL_MILLISECONDS
        lastActionTime = currentTime
        if (shouldExecuteAction) {
            action.invoke()
        }
    }

    companion object {
        /**
         * 防止抖动时间间隔 600ms
         */
        const val DEBOUNCE_INTERVAL_MILLISECONDS: Long = 600
    }
}
