/*
 * The study screen's data access. Each method wraps one ApiService call in BaseRepository's
 * execute, which yields an HttpResult for the presenter to match on. The calls differ only in how
 * they pass input: query maps, a single student code, or, for the live arguments, a request body
 * built from the map. None of them holds state apart from the service.
 */
package com.soldador.main.studentapp.study

import com.soldador.base.entity.ClassRoomEntity
import com.soldador.base.entity.CourseEntity
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.entity.ReportEntity
import com.soldador.base.entity.SubjectOrTeachingEntity
import com.soldador.base.entity.TodayLessonStatusEntity
import com.soldador.base.global.Constants
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.RequestUtils
import com.soldador.main.domain.ApiService

/**
 * The study screen's requests, through ApiService. Like the other repositories, a Success carries
 * the envelope's payload itself.
 */
class StudyRepository : BaseRepository(), StudyContract.Model {

    /** Built per repository, from the server address of that moment. */
    private val service = GN.getService(ApiService::class.java, Constants.GSHttpBase, false)

    override suspend fun getTourClassRoom(param: Map<String, Any>): HttpResult<BaseResponse<ClassRoomEntity>> = execute {
        service.getTourClassRoom(param)
    }

    override suspend fun getReport(studentCode: String): HttpResult<BaseResponse<ReportEntity>> = execute {
        service.getStudyReport(studentCode)
    }

    override suspend fun getLivingArgs(param: HashMap<String, Any>): HttpResult<BaseResponse<LivingArgsEntity>> = execute {
        // This is the only call whose map goes out as a request body; the others hand the map or
        // plain values straight to the service.
        service.getLivingArgs(RequestUtils.createRequestBody(param))
    }

    override suspend fun getLivingLesson(studentCode: String, version: String): HttpResult<BaseResponse<TodayLessonStatusEntity>> = execute {
        // The version is passed as given; the presenter sends an empty string when it cannot read
        // one.
        service.getTodayLiving(studentCode, version)
    }

    override suspend fun getCourseList(param: Map<String, Any>): HttpResult<BaseResponse<BaseListEntity<CourseEntity>>> = execute {
        // The class list and the free list below share one return type, so the presenter reads
        // both pages the same way.
        service.getCourseList(param)
    }

    override suspend fun getFreeCourseList(param: Map<String, Any>): HttpResult<BaseResponse<BaseListEntity<CourseEntity>>> = execute {
        service.getFreeCoursesList(param)
    }

    override suspend fun getSubjectOrTeachingList(param: Map<String, Any>): HttpResult<BaseResponse<SubjectOrTeachingEntity>> = execute {
        service.getWayOrTeaching(param)
    }
}
