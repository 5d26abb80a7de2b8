/*
 * Launches PreviewClassActivity by copying the fields of a JumpDoPreviewClassBuilder's options
 * into Intent extras. with() must be called first, because start() uses the stored activity both
 * to build the Intent and to launch it. The shared lazy instance keeps whichever activity was
 * passed last.
 */
package com.soldador.study.ui.preclass.jump

import android.app.Activity
import android.content.Intent
import com.soldador.base.global.GSLog
import com.soldador.study.ui.preclass.PreviewClassActivity

class PreviewClassOptions {
    companion object {

        val TAG = PreviewClassOptions::class.java.simpleName

        /**
         * Lazy singleton, so the activity it holds stays referenced until with() is called again
         * with another value.
         */
        val instance: PreviewClassOptions by lazy { PreviewClassOptions() }
    }

    internal var activity: Activity? = null

    fun with(activity: Activity?): PreviewClassOptions {
        this.activity = activity
        return this
    }

    /**
     * A null builder still launches the screen, with every extra null. lessonId and isFreeLesson
     * are never added by this overload.
     */
    fun start(jumpDoPreviewClassBuilder: JumpDoPreviewClassBuilder?) {
        val taskDetails = jumpDoPreviewClassBuilder?.options?.taskDetails
        GSLog.d(TAG, "start()--->>$taskDetails")
        val intent = Intent(activity, PreviewClassActivity::class.java)
        intent.putExtra("studentCode", jumpDoPreviewClassBuilder?.options?.studentCode)
        intent.putExtra("classCode", jumpDoPreviewClassBuilder?.options?.classCode)
        intent.putExtra("lessonNo", jumpDoPreviewClassBuilder?.options?.lessonNo)
        intent.putExtra("lessonName", jumpDoPreviewClassBuilder?.options?.lessonName)
        intent.putExtra("taskDetails", taskDetails)
        activity?.startActivity(intent)
    }

    /**
     * Same as the one-argument start, but also sends lessonId and the isFreeLesson flag to the
     * activity.
     */
    fun start(jumpDoPreviewBuilder: JumpDoPreviewClassBuilder?, isFreeLesson: Boolean) {
        val taskDetails = jumpDoPreviewBuilder?.options?.taskDetails
        GSLog.d(TAG, "start()--->>$taskDetails")
        val intent = Intent(activity, PreviewClassActivity::class.java)
        intent.putExtra("studentCode", jumpDoPreviewBuilder?.options?.studentCode)
        intent.putExtra("classCode", jumpDoPreviewBuilder?.options?.classCode)
        intent.putExtra("lessonId", jumpDoPreviewBuilder?.options?.lessonId)
        intent.putExtra("lessonNo", jumpDoPreviewBuilder?.options?.lessonNo)
        intent.putExtra("lessonName", jumpDoPreviewBuilder?.options?.lessonName)
        intent.putExtra("isFreeLesson", isFreeLesson)
        intent.putExtra("taskDetails", taskDetails)
        activity?.startActivity(intent)
    }
}
