/*
 * Builds the request map for one class and fetches that class's detail and lesson list through
 * StudyApiService. Each call is wrapped by BaseRepository.execute into an HttpResult.
 */
package com.soldador.study.ui.course

import com.soldador.base.entity.ClassDetailsEntity
import com.soldador.base.entity.LectureListEntity
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.study.domain.StudyApiService

/**
 * A class of the signed-in student: its details and its lessons.
 */
class StudyCourseDetailRepository : BaseRepository() {

    private val service = GN.getService(StudyApiService::class.java, Variables.domain, false)

    /**
     * Called on every request, so the currently signed-in student is used. With no student, the
     * code is an empty string. Both requests send exactly these two keys.
     */
    private fun param(classCode: String) = hashMapOf<String, Any>(
        "studentCode" to (Variables.gsStudentInfo?.code ?: ""),
        "classCode" to classCode
    )

    suspend fun getClassDetail(classCode: String): HttpResult<BaseResponse<ClassDetailsEntity>> =
        execute { service.getClassDetail(param(classCode)) }

    suspend fun getLessonList(classCode: String): HttpResult<BaseResponse<LectureListEntity>> =
        execute { service.getStudyLessonList(param(classCode)) }
}
