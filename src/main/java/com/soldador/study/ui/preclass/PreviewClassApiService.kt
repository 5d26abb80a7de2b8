/*
 * Declares three Retrofit POST calls that send task progress as JSON bodies and get back a
 * BaseResponse holding a string. The paths are relative, so they resolve against the base URL the
 * service is built with.
 */
package com.soldador.study.ui.preclass

import com.soldador.base.entity.TaskDetailEntity
import com.soldador.base.net.model.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The study server's task-progress endpoints, which the preview page reports to.
 */
interface PreviewClassApiService {

    @POST("student/api/V2/StudentTasks/SubmitTaskDetail")
    suspend fun submitTaskDetail(@Body task: TaskDetailEntity): BaseResponse<String>

    /**
     * Takes the whole batch of watched videos in one body, unlike the single-task call above.
     */
    @POST("student/api/V2/StudentTasks/SubmitTaskDetails")
    suspend fun submitTaskDetails(@Body tasks: TaskDetailsEntity): BaseResponse<String>

    @POST("student/api/V2/StudentClass/SaveFreeLessonRecord")
    suspend fun saveFreeLessonRecord(@Body task: TaskDetailEntity): BaseResponse<String>
}
