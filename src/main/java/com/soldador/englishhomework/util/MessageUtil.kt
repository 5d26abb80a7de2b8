package com.soldador.englishhomework.util

import com.chivox.cube.util.constant.ErrorCode
import com.solvadex.utils.ToastUtil

/** Tells the student, in a toast, what an error code of the speech engine means. */
class MessageUtil private constructor() {

    fun showMessageOfErrorCode(code: Int) {
        ToastUtil.showToast(messageOf(code))
    }

    fun messageOf(code: Int): String = when (code) {
        ErrorCode.ENGINE_NOT_AVAILABLE -> "语音评测暂不可用"
        else -> "语音评测失败（$code），请重试"
    }

    companion object {
        private val instance = MessageUtil()

        @JvmStatic
        fun getInstance(): MessageUtil = instance
    }
}
