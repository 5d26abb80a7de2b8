package com.soldador.study.ui.preclass

/**
 * Values shared by the pre-class preview pages.
 */
object PreviewClassConstants {
    /** The student whose previews are shown. */
    var studentCode = ""
}
