/*
 * Declares the Retrofit suspend endpoints of the study module. ClassScheduleRepository obtains an
 * implementation through GN.getService and runs each call inside BaseRepository.execute. Every
 * method returns a BaseResponse wrapping an entity or list. GET methods take either named @Query
 * parameters or a whole @QueryMap, and each map entry becomes one key=value pair. POST methods
 * take a RequestBody, or a HashMap that the service's converter serializes as the body. Because a
 * suspend method's return type is the body itself, a non-2xx status or an I/O failure surfaces as
 * an exception from the call rather than as a value.
 */
package com.soldador.study.domain

import com.soldador.base.entity.ClassDetailsEntity
import com.soldador.base.entity.ClassQrCodeEntity
import com.soldador.base.entity.ClassScheduleEntity
import com.soldador.base.entity.CourseEntity
import com.soldador.base.entity.FreeLessonDetailEntity
import com.soldador.base.entity.FreeLessonListEntity
import com.soldador.base.entity.HomeworkEntity
import com.soldador.base.entity.LearnTaskDetailsEntity
import com.soldador.base.entity.LectureListEntity
import com.soldador.base.entity.LessonDetailsEntity
import com.soldador.base.entity.LessonTaskListEntity
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.entity.MaterialEntity
import com.soldador.base.entity.QRParEntity
import com.soldador.base.entity.ReportDetailsEntity
import com.soldador.base.entity.StudentReportBean
import com.soldador.base.entity.StudentTypesItemData
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface StudyApiService {

    /**
     * 获取课程二维码
     */
    @POST(StudyApi.getClassQRCode)
    suspend fun getClassQRCode(@Body info: RequestBody):BaseResponse<List<ClassQrCodeEntity>>

    /**
     * 获取课程时间表
     */
    @GET(StudyApi.getClassSchedule)
    suspend fun getClassSchedule(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<List<String>>

    /**
     * 获取全部体验课程
     */
    @GET(StudyApi.getAllExperienceClass)
    suspend fun getAllExperienceClass(@QueryMap param: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<BaseListEntity<CourseEntity>>

    /**
     * 学生报告列表
     */
    @GET(StudyApi.getLearningMessageList)
    suspend fun getLearningMessageList(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<StudentReportBean>

    /**
     * 获得某个报告的详细数据
     */
    @GET(StudyApi.getReportDetails)
    suspend fun getReportDetails(@Query("cardCode") cardCode:String): BaseResponse<ReportDetailsEntity>

    /**
     * 学生点评内容
     */
    @GET(StudyApi.getEscortMaterialList)
    suspend fun getEscortMaterialList(@Query("classCode")classCode:String, @Query("showOriginalFile")showOriginalFile:Boolean): BaseResponse<List<MaterialEntity>>

    /**
     * 课堂点评—课堂内容
     */
    @GET(StudyApi.getLearnData)
    suspend fun getLearnData(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<List<MaterialEntity>>

    /**
     * 课程表
     */
    @GET(StudyApi.getLessonByDay)
    suspend fun getLessonByDay(@Query("studentCode")studentCode:String,@Query("date")date:String): BaseResponse<List<ClassScheduleEntity>>

    /**
     * 学生信息表单
     */
    @POST(StudyApi.getStudentTypes)
    suspend fun getStudentTypes(@Body info: HashMap<String, Any>): BaseResponse<List<StudentTypesItemData>>

    /**
     * 我的正式课列表
     */
    @GET(StudyApi.getStudyLessonList)
    suspend fun getStudyLessonList(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LectureListEntity>

    /**
     * 获取正在体验正式课
     */
    @GET(StudyApi.getValidExperienceClass)
    suspend fun getValidExperienceClass(@QueryMap param: Map<String, @JvmSuppressWildcards Any?>): BaseResponse<BaseListEntity<CourseEntity>>

    /**
     * 获取直播参数
     */
    @POST(StudyApi.getLivingArgs)
    suspend fun getLivingArgs(@Body info: RequestBody): BaseResponse<LivingArgsEntity>

    /**
     * 获取作业详情
     */
    @GET(StudyApi.getHomeWorkDetail)
    suspend fun getHomeWorkDetail(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<HomeworkEntity>

    /**
     * 获取学习任务详情
     */
    @GET(StudyApi.getLearnTaskDetail)
    suspend fun getLearnTaskDetail(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LearnTaskDetailsEntity>

    /**
     * 获取免费直播课详情
     */
    @GET(StudyApi.getFreeLessonDetail)
    suspend fun getFreeLessonDetail(@Query("studentCode") studentCode:String,@Query("lessonId") lessonId:String): BaseResponse<FreeLessonDetailEntity>


    /**
     * 获取免费直播课列表
     */
    @GET(StudyApi.getFreeLessonList)
    suspend fun getFreeLessonList(@Query("studentCode") studentCode:String,@Query("classId") classId:String): BaseResponse<List<FreeLessonListEntity>>

    /**
     * 提交作业信息
     */
    @POST(StudyApi.exerciseSubmit)
    suspend fun exerciseSubmit(@Body info: RequestBody): BaseResponse<String>

    /**
     * 获取课程内容
     */
    @GET(StudyApi.getLessonDetail)
    suspend fun getLessonDetail(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LessonDetailsEntity>

    /**
     * 获取课程作业详情
     */
    @GET(StudyApi.getLessonTasks)
    suspend fun getLessonTasks(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LessonTaskListEntity>

    /**
     * 获取班级详情
     */
    @GET(StudyApi.getClassDetail)
    suspend fun getClassDetail(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<ClassDetailsEntity>

    /**
     * Posts the caller-built RequestBody to the StudentCenter SweepCode path; this interface puts
     * no constraint on the body's fields, and the reply is parsed as a QRParEntity.
     */
    @POST(StudyApi.postSweepCode)
    suspend fun sendSeepCode(@Body info: RequestBody):BaseResponse<QRParEntity>
}
