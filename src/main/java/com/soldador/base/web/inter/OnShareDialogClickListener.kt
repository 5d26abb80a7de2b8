/*
 * Declares one callback for each target the share dialog offers.
 */
package com.soldador.base.web.inter

/**
 * The share dialog's targets.
 */
interface OnShareDialogClickListener {
    fun onShareWX()

    fun onShareFr()

    fun onShareQQ()

    fun onShareQzone()

    fun onShareSina()
}
