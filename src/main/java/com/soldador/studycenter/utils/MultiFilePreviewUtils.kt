/*
 * Opens a resource's local path in the app's own viewer: pictures in ImageActivity, media on the
 * video play page and PDFs on the PDF route.
 */
package com.soldador.studycenter.utils

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.gstudentlib.base.STBaseApplication
import com.soldador.base.global.RoutePath
import com.soldador.base.global.StudyRoutePath
import com.soldador.study.ui.image.ImageActivity

/** Opens a downloaded learning resource (its path on the device) in the app's viewer for it. */
object MultiFilePreviewUtils {

    fun previewImage(path: String) {
        val app = STBaseApplication.getApplication()
        // The Intent starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
        // added.
        app.startActivity(Intent(app, ImageActivity::class.java).putExtra("LinkUrl", path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun previewMedia(path: String) {
        // VideoPlayActivity reads "url"; without isMonitor it plays with controls.
        ARouter.getInstance().build(StudyRoutePath.videoPlay).withString("url", path).navigation()
    }

    fun previewPdf(path: String) {
        ARouter.getInstance().build(RoutePath.pdf).withString("data", path).navigation()
    }
}
