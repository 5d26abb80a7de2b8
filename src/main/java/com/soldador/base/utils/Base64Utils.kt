package com.soldador.base.utils

import android.util.Base64

object Base64Utils {
    /** Base64 text of the bytes without line breaks; null or no bytes give "". */
    @JvmStatic
    fun encode(bytes: ByteArray?): String {
        if (bytes == null || bytes.isEmpty()) return ""
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
