/*
 * Debounces like ActionDebouncer, but takes the interval per instance: a call runs the action only
 * if more than timeInterval ms have passed since the last call, and each call resets that time.
 */
package com.soldador.base.utils

import android.os.SystemClock

/**
 * @Package com.soldador.base.utils
 * @Description: 防敲打
 */
private class ActionDebouncerClick(
    private val timeInterval: Long,
    private val action: () -> Unit
) {
    private var lastActionTime: Long = 0

    /**
     * 触发action
     */
    fun notifyAction() {
        val currentTime = SystemClock.elapsedRealtime()
        val shouldExecuteAction = currentTime - lastActionTime > timeInterval

        lastActionTime = currentTime

        if (!shouldExecuteAction) {
            return
        }

        action.invoke()
    }
}
