/*
 * Decides whether a service popup can be shown. The answer goes to a callback that is called at
 * once, before checkTermApp returns.
 */
package com.soldador.main.studentapp.course

import android.app.Activity
import com.soldador.base.BaseSdkConfig

/**
 * 班级服务的公共检查
 */
object ServiceCommends {

    /**
     * 检查当前终端是否能打开服务弹窗：需要有一个仍在前台、未结束的页面
     */
    fun checkTermApp(result: (Boolean) -> Unit) {
        val activity: Activity? = BaseSdkConfig.currentMActivity?.get()
        result(activity != null && !activity.isFinishing && !activity.isDestroyed)
    }
}
