package com.soldador.studycenter.config

object Constants {

    /** Notices the app sends the study centre's H5 pages. */
    object JsAndNativeInteractive {
        /** WeChat was bound. */
        const val didClick_goBoundSuccess = "didClick_goBoundSuccess"
    }
}
