/*
 * Implements the preview page's model by forwarding each report to the matching
 * PreviewClassApiService call inside BaseRepository.execute. The presenter therefore always
 * receives an HttpResult.
 */
package com.soldador.study.ui.preclass

import com.soldador.base.entity.TaskDetailEntity
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult

class PreviewClassRepository : BaseRepository(), PreviewClassContract.Model {

    /**
     * Variables.domain is read once, when the repository is created, so a later change to it does
     * not reach this service.
     */
    private val service = GN.getService(PreviewClassApiService::class.java, Variables.domain, false)

    override suspend fun submitSingleTask(task: TaskDetailEntity): HttpResult<BaseResponse<String>> =
        execute { service.submitTaskDetail(task) }

    override suspend fun submitMultiTask(tasks: TaskDetailsEntity): HttpResult<BaseResponse<String>> =
        execute { service.submitTaskDetails(tasks) }

    override suspend fun saveFreeLesson(task: TaskDetailEntity): HttpResult<BaseResponse<String>> =
        execute { service.saveFreeLessonRecord(task) }
}
