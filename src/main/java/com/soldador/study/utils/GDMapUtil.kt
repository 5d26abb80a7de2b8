/*
 * Chooses between two map keys from BXConfig using a stored isFirstKey flag; exchangeKey flips
 * that flag, so the next getMapKey call returns the other key.
 */
package com.soldador.study.utils

import android.content.Context
import com.soldador.base.BXConfig
import com.soldador.base.utils.SPUtils

object GDMapUtil {
    fun getMapKey(context: Context): String {
        return if (SPUtils.getInstance(context).getBoolean("isFirstKey")) BXConfig.firstMapKey else BXConfig.secondMapKey
    }

    fun exchangeKey(context: Context) {
        val firstKey = SPUtils.getInstance(context).getBoolean("isFirstKey")
        SPUtils.getInstance(context).put("isFirstKey", !firstKey)
    }
}
