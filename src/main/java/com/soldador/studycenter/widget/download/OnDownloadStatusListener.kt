package com.soldador.studycenter.widget.download

import android.view.View

/**
 * The clicks on a resource's download button, by the state the button shows: waiting, to
 * download, paused, downloading, or done (open the file).
 */
interface OnDownloadStatusListener {
    fun waitClick(view: View)
    fun downloadClick(view: View)
    fun pauseClick(view: View)
    fun loadingClick(view: View)
    fun openClick(view: View)
}
