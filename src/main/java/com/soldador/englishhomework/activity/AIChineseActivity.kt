package com.soldador.englishhomework.activity

import com.chivox.core.CoreService
import com.gstudentlib.base.BaseActivity

/**
 * The speech-evaluation page; of it the app uses the speech engine's service that it holds.
 */
class AIChineseActivity : BaseActivity() {
    companion object {
        val service: CoreService = CoreService.getInstance()
    }
}
