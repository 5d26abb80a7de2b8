package com.soldador.studycenter.component.service

import com.gstudentlib.base.STBaseApplication
import com.soldador.download.OkDownloadService
import java.io.File

/**
 * The study centre's one download service for learning resources: files go to the app's
 * "studyRes" folder.
 */
object DownloadServiceInstance {

    private var resDownloadService: OkDownloadService? = null

    @JvmStatic
    @Synchronized
    fun getResDownloadService(): OkDownloadService {
        return resDownloadService ?: OkDownloadService.Builder()
            .setDefaultRootPath(File(STBaseApplication.getApplication().filesDir, "studyRes").apply { mkdirs() }.absolutePath)
            .build()
            .also { resDownloadService = it }
    }
}
