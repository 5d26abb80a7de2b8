package com.soldador.study.ui.report

import com.soldador.base.entity.ReportDetailsEntity
import com.soldador.base.entity.StudentReportBean
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

/**
 * 学习报告模块-契约类: what the study report pages ask of their data.
 */
interface StudyReportContract {

    interface Model {
        /** One report (certificate) in full. */
        suspend fun getReportDetails(cardCode: String): HttpResult<BaseResponse<ReportDetailsEntity>>

        /** One page of the per-lesson learning records of a class, for the signed-in student. */
        suspend fun getLearningMessage(pageNum: Int, pageSize: Int, classCode: String): HttpResult<BaseResponse<StudentReportBean>>
    }
}
