/*
 * Declares the network calls the parent-side screens make: profile counts, VIP state, live-class
 * and lesson data, diamonds, home recommendations, feedback types, unread messages and course
 * withdrawal. Each method takes its path from a ParentApi constant. Retrofit's generated proxy
 * builds each request from that path plus the query, query-map or body arguments declared here,
 * and hands back the parsed body. The interface holds no state, so the calls can be made in any
 * order and independently of one another.
 */
package com.soldador.main.domain

import com.soldador.base.entity.ClassRoomEntity
import com.soldador.base.entity.CourseEntity
import com.soldador.base.entity.CourseManagerInfo
import com.soldador.base.entity.GSFeedBack
import com.soldador.base.entity.GSRetireCalcFee
import com.soldador.base.entity.GSRetireClass
import com.soldador.base.entity.GSVIPInfo
import com.soldador.base.entity.HomeRecommendInfo
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.entity.MineCountInfo
import com.soldador.base.entity.ReportEntity
import com.soldador.base.entity.StudentTypesItemData
import com.soldador.base.entity.SubjectOrTeachingEntity
import com.soldador.base.entity.TodayLessonStatusEntity
import com.soldador.base.net.model.BaseListEntity
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.web.entity.AdvertiseEntity
import com.soldador.base.web.entity.AdvertisePackEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit contract for the parent-side endpoints. Every call is a suspend function, so Retrofit
 * runs it off the caller's thread and throws HttpException on a non-2xx status. All calls except
 * getAdvertiseLab return the BaseResponse envelope, whose data type is nullable where the server
 * may send none. Map parameters keep their exact types (no wildcards), as Retrofit requires.
 */
@JvmSuppressWildcards
interface ApiService {

    /****************个人中心******************/
    @GET(ParentApi.statusInfo)
    suspend fun getMineCountInfo(@Query("studentCode") studentCode: String): BaseResponse<MineCountInfo?>

    /**
     * Reads the VIP state from the ParentApi.info path, sending the same studentCode query name as
     * getMineCountInfo. The data field may be null, so callers must check it before use.
     */
    @GET(ParentApi.info)
    suspend fun getVipStatus(@Query("studentCode") studentCode: String): BaseResponse<GSVIPInfo?>


    /****************课程及上课******************/
    //获取直播间sdk参数
    @POST(ParentApi.getLivingArgs)
    suspend fun getLivingArgs(@Body info: RequestBody): BaseResponse<out LivingArgsEntity?>

    //获取当日是否有课信息
    @GET(ParentApi.getOnlineLessons)
    suspend fun getTodayLiving(@Query("studentCode") studentCode: String,@Query("versions") versions: String): BaseResponse<out TodayLessonStatusEntity?>

    //上课报告
    @GET(ParentApi.getStudyReport)
    suspend fun getStudyReport(@Query("stuCode") studentCode: String): BaseResponse<out ReportEntity?>

    //我的课程
    @GET(ParentApi.getClassList)
    suspend fun getCourseList(@QueryMap param: Map<String, Any?>): BaseResponse<BaseListEntity<CourseEntity>>

    //公开课列表
    @GET(ParentApi.getFreeCoursesList)
    suspend fun getFreeCoursesList(@QueryMap param: Map<String, Any?>): BaseResponse<BaseListEntity<CourseEntity>>

    //获取教室/回放
    @GET(ParentApi.getTourClassRoom)
    suspend fun getTourClassRoom(@QueryMap param: Map<String, Any>): BaseResponse<ClassRoomEntity?>

    //获取学科/教学方式
    @GET(ParentApi.getXueKeAndWayTeaching)
    suspend fun getWayOrTeaching(@QueryMap param: Map<String, Any>): BaseResponse<out SubjectOrTeachingEntity?>

    /****************钻石******************/
    @POST(ParentApi.GetNumberOfDiamond)
    suspend fun getDiamond(@Body info: RequestBody): BaseResponse<String>


    /****************首页推荐*******************/
    @GET(ParentApi.index)
    suspend fun getAdvertise(@Query("studentCode") studentCode: String): BaseResponse<HomeRecommendInfo?>

    /**
     * The fixed User-Agent header replaces the default one, because OkHttp adds its own User-Agent
     * only when the request has none. The response is parsed straight into AdvertisePackEntity
     * instead of the BaseResponse envelope, so envelope checks used for the other calls do not
     * apply here.
     */
    @GET(ParentApi.advertiseLabel)
    @Headers("User-Agent:WeAppPlusPlayground/1.0")
    suspend fun getAdvertiseLab(): AdvertisePackEntity<AdvertiseEntity>

    /****************反馈******************/
    @GET(ParentApi.ReasonTypes)
    suspend fun getReasonTypes(@Query("channel") channel: String): BaseResponse<List<GSFeedBack>>

    /****************消息******************/
    @GET(ParentApi.messageCount)
    suspend fun getMessageCount(@Query("studentCode") studentCode: String, @Query("kind") kind: String): BaseResponse<Int>

    /****************退课******************/
    @POST(ParentApi.getRetiredLinkCourse)
    suspend fun getRetiredLinkCourse(@Body info: RequestBody): BaseResponse<List<GSRetireClass>?>

    /**
     * Posts the withdrawal request body to the getRetiredClass path, which resolves to the calcfee
     * endpoint, and returns the computed fee. The data may be null.
     */
    @POST(ParentApi.getRetiredClass)
    suspend fun calcFree(@Body info: RequestBody): BaseResponse<GSRetireCalcFee?>

    /**
     * Sends the final withdrawal submission. Unlike the two withdrawal calls above, its path
     * constant has no reg prefix. The result is a CourseManagerInfo, which may be null.
     */
    @POST(ParentApi.submitRetired)
    suspend fun submitRetired(@Body info: RequestBody): BaseResponse<CourseManagerInfo?>

    /**
     * Takes a HashMap instead of a prebuilt RequestBody, so the Retrofit instance's converter
     * serializes it. Because wildcards are suppressed, the parameter type stays exactly
     * HashMap<String, Any>. Both the returned list and each item in it may be null.
     */
    @POST(ParentApi.getStudentTypes)
    suspend fun getStudentTypes(@Body info: HashMap<String, Any>): BaseResponse<List<StudentTypesItemData?>?>

}
