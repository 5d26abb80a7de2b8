package com.soldador.main.base

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the page that a module's "more" entry names by its route path.
 */
object SchemeDispatcher {

    /** Nothing happens for an empty path. */
    fun jumpPage(path: String?) {
        if (TextUtils.isEmpty(path)) return
        ARouter.getInstance().build(path).navigation()
    }
}
