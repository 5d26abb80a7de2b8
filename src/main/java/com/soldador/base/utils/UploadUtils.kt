package com.soldador.base.utils

/**
 * Shared pieces of the picture uploads (UploadUtil): where pictures go, and what an upload
 * reports.
 */
object UploadUtils {

    /** The OSS bucket that holds feedback pictures. */
    const val FEEDBACK_BUCKET = "gs-feedback"

    /** What a batch upload reports: per picture (its position in the batch), then once for all. */
    interface OnUploadListener {
        fun onThreadProgressChange(position: Int, percent: Int)
        fun onThreadFinish(position: Int)
        fun onThreadInterrupted(position: Int)
        fun onAllSuccess()
        fun onAllFailed()
    }
}
