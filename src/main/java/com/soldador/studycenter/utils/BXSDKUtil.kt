package com.soldador.studycenter.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.callerex.feibo.VCHelper
import com.soldador.base.global.RoutePath
import com.soldador.base.utils.ActivityCollector

/**
 * Doors into the live-lesson (TOL) part of the study centre.
 */
object BXSDKUtil {

    /** The study report of the course: the report page knows the course as its classCode. */
    fun jumpStudyReport(courseId: String?, diyLessonId: String?) {
        ARouter.getInstance().build(RoutePath.studyReport)
            .withString("classCode", courseId)
            .withString("diyLessonId", diyLessonId)
            .navigation()
    }

    /** The lesson's live classroom (or its replay), entered through the live engine from the page on top. */
    fun jumpAILiveRoom(
        isBackPlay: Boolean, courseId: String?, diyLessonId: String?, lectureId: String?,
        subjectId: Int, lecturePackageId: String?
    ) {
        VCHelper(ActivityCollector.getAppManager().currentActivity()).enterRoom(
            mapOf(
                "isBackPlay" to isBackPlay, "courseId" to courseId, "diyLessonId" to diyLessonId,
                "lectureId" to lectureId, "subjectId" to subjectId, "lecturePackageId" to lecturePackageId
            )
        )
    }
}
