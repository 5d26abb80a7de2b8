package com.soldador.base.utils

import android.content.Context

object DisplayUtil {
    /** dp to whole pixels for this context's screen density. */
    @JvmStatic
    fun densityInt(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
