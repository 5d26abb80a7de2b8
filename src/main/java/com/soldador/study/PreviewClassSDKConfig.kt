/*
 * Stores the BI helper passed to init, which biHelper returns and which stays null until init
 * runs; the application argument is not used.
 */
package com.soldador.study

import android.app.Application
import com.soldador.study.ui.preclass.PreviewClassConstants
import com.soldador.study.ui.preclass.helper.BIHelperImp

object PreviewClassSDKConfig {

    private var biHelperImp: BIHelperImp? = null
    val biHelper get() = biHelperImp

    fun init(app: Application, biHelper: BIHelperImp) {
        biHelperImp = biHelper
    }

    fun initUserInfo(studentCode: String) {
        PreviewClassConstants.studentCode = studentCode
    }

}
