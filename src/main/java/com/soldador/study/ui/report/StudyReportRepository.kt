/*
 * Builds the study API service once and wraps each report request in the base repository's
 * execute, which hands back an HttpResult around the server response. Report details are looked up
 * by card code. The learning-message list is fetched by page for one class and the signed-in
 * student.
 */
package com.soldador.study.ui.report

import com.soldador.base.entity.ReportDetailsEntity
import com.soldador.base.entity.StudentReportBean
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.study.domain.StudyApiService

/**
 * 学习报告模块-数据仓库
 */
class StudyReportRepository : BaseRepository(), StudyReportContract.Model {
    
    private val service: StudyApiService =
        GN.getService(StudyApiService::class.java, Variables.domain, false)
    
    override suspend fun getReportDetails(cardCode: String): HttpResult<BaseResponse<ReportDetailsEntity>> {
        return execute { service.getReportDetails(cardCode) }
    }

    /**
     * The student is the signed-in one; pages count from 1.
     */
    override suspend fun getLearningMessage(pageNum: Int, pageSize: Int, classCode: String): HttpResult<BaseResponse<StudentReportBean>> {
        // The signed-in student's code is read at call time. With no student info, an empty
        // studentCode is still sent rather than left out.
        val param = hashMapOf<String, Any>(
            "studentCode" to (Variables.gsStudentInfo?.code ?: ""),
            "classCode" to classCode,
            "pageIndex" to pageNum,
            "pageSize" to pageSize
        )
        return execute { service.getLearningMessageList(param) }
    }
}
