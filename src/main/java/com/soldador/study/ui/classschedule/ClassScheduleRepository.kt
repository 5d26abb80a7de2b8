/*
 * Implements the schedule Model by forwarding each call to StudyApiService and returning whatever
 * BaseRepository.execute produces for it, the HttpResult the presenter branches on.
 */
package com.soldador.study.ui.classschedule

import com.soldador.base.entity.ClassScheduleEntity
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.study.domain.StudyApiService

class ClassScheduleRepository : BaseRepository(), ClassScheduleContract.Model {
    /**
     * Variables.domain is read once, when the repository is constructed.
     */
    private val service = GN.getService(StudyApiService::class.java, Variables.domain, false)

    override suspend fun getClassTimeTable(param: Map<String, Any>): HttpResult<BaseResponse<List<String>>> {
        return execute { service.getClassSchedule(param) }
    }

    override suspend fun getLessonByDay(studentCode: String, date: String): HttpResult<BaseResponse<List<ClassScheduleEntity>>> {
        return execute { service.getLessonByDay(studentCode,date) }
    }


}
