/*
 * ARouter provider for opening a study report, an AI live room or its replay, and course detail,
 * and for deleting a preload directory. Every String parameter is nullable.
 */
package com.soldador.base.inter

import com.alibaba.android.arouter.facade.template.IProvider

interface TolService : IProvider {

    fun jumpStudyReport(courseId: String?, diyLessonId: String?)

    fun jumpAiLivingRoom(isBackPlay: Boolean, courseId: String?, diyLessonId: String?, lectureId: String?, subjectId: String?, lecturePackageId: String?)

    fun deletePreloadDir()

    fun jumpCourseDetail(courseId: String?, courseFlagType: String?, lectureId: String?, lecturePackageId: String?, lectureType: String?)
}
