/*
 * Retrofit suspend endpoints for lesson data: the GET calls send a map as query parameters, the
 * POST sends a body the caller has already built, and each result comes wrapped in BaseResponse.
 */
package soldador.com.jion.hybrid.net

import com.soldador.base.entity.LessonDetailsEntity
import com.soldador.base.entity.LessonTaskListEntity
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.net.model.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface StudyH5ApiService {
    @GET("student/api/V2/StudentTasks/LessonTasks")
    suspend fun getLessonTasks(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LessonTaskListEntity>

    @GET("student/api/StudentClass/LessonDetail")
    suspend fun getLessonDetail(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<LessonDetailsEntity>

    @POST("student/api/StudentClass/GetJiuYiSdkArgs")
    suspend fun getLivingArgs(@Body info: RequestBody): BaseResponse<LivingArgsEntity>
}
