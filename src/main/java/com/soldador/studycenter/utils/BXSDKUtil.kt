package com.soldador.studycenter.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.RoutePath
import com.soldador.base.utils.ToastUtil

/**
 * Doors into the live-lesson (TOL) part of the study centre.
 */
object BXSDKUtil {

    fun jumpStudyReport(courseId: String?, diyLessonId: String?) {
        ARouter.getInstance().build(RoutePath.studyReport)
            .withString("courseId", courseId)
            .withString("diyLessonId", diyLessonId)
            .navigation()
    }

    /** The live classroom is the live engine's, which this build does not run. */
    fun jumpAILiveRoom(
        isBackPlay: Boolean, courseId: String?, diyLessonId: String?, lectureId: String?,
        subjectId: Int, lecturePackageId: String?
    ) {
        ToastUtil.showToast("直播课堂暂不可用")
    }
}
