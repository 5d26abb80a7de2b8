/*
 * Fetches trial course lists through StudyApiService: each Model method passes its query map
 * unchanged to the matching service call, and BaseRepository's execute wraps that suspended call
 * into an HttpResult.
 */
package com.soldador.study.ui.triallesson

import com.soldador.base.entity.CourseEntity
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.study.domain.StudyApiService

class TrialLessonRepository : BaseRepository(), TrialLessonContract.Model {
    /**
     * Variables.domain is read only once, when the repository is constructed.
     */
    private val service = GN.getService(StudyApiService::class.java, Variables.domain, false)

    override suspend fun getValidExperienceClass(param: Map<String, Any?>): HttpResult<BaseResponse<BaseListEntity<CourseEntity>>> {
        return execute { service.getValidExperienceClass(param) }
    }

    override suspend fun getAllExperienceClass(param: Map<String, Any?>): HttpResult<BaseResponse<BaseListEntity<CourseEntity>>> {
        return execute { service.getAllExperienceClass(param) }
    }
}
