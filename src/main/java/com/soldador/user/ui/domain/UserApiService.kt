/*
 * Retrofit suspend endpoints for the user module. getPassPortCode gets its full address at call
 * time via @Url and sends form fields. getStudentGoldInfo sends query parameters to a UserApi
 * path. updateMobile posts a JSON body.
 */
package com.soldador.user.ui.domain

import com.soldador.base.entity.GoldCoinPar
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.DefaultResponse
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface UserApiService {

    @FormUrlEncoded
    @POST
    suspend fun getPassPortCode(@Url url: String, @FieldMap map: Map<String, String>): DefaultResponse<Any>


    @GET(UserApi.GetStudentGoldInfo)
    suspend fun getStudentGoldInfo(@QueryMap param: Map<String, @JvmSuppressWildcards Any>): BaseResponse<GoldCoinPar>

    /**
     * The leading slash makes this path resolve from the host root rather than under the base
     * URL's path.
     */
    @Headers("Content-Type:application/json")
    @POST("/reg/api/student/updatemobile")
    suspend fun updateMobile(@Body requestBody: HashMap<String, Any>): BaseResponse<Any>

}
