/*
 * Supplies the handout model by creating a StudyApiService once per repository instance for
 * Variables.domain. Each fetch runs through BaseRepository.execute, which yields the HttpResult
 * the presenter matches on.
 */
package com.soldador.study.ui.handout

import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.study.domain.StudyApiService

class CourseHandoutRepository : BaseRepository(), CourseHandoutContract.Model{
    private val service: StudyApiService = GN.getService(StudyApiService::class.java, Variables.domain, false)
    override suspend fun getEscortMaterialList(classCode: String, showOriginalFile: Boolean): com.soldador.base.net.model.HttpResult<com.soldador.base.net.model.BaseResponse<List<com.soldador.base.entity.MaterialEntity>?>> = execute {
        service.getEscortMaterialList(classCode, showOriginalFile)
    }

}
