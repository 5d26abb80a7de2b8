/*
 * Loads the current student's personal-center data from the ApiService that is built against
 * Constants.GSHttpBase: count info, an advertisement, a diamond value and VIP status. Each request
 * goes through execute and comes back as an HttpResult. The student is read from
 * Variables.gsStudentInfo on every call, so requests use whichever student is set at that moment,
 * and empty strings are sent when none is set.
 */
package com.soldador.main.studentapp.mine

import com.blankj.utilcode.util.LogUtils
import com.soldador.base.entity.GSVIPInfo
import com.soldador.base.entity.HomeRecommendInfo
import com.soldador.base.entity.MineCountInfo
import com.soldador.base.global.Constants
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.RequestUtils
import com.soldador.main.domain.ApiService

object UserCenterRepository : BaseRepository() {

    /**
     * Built once, on first use of the object, so the base URL is taken only at that point.
     */
    internal val service: ApiService = GN.getService(ApiService::class.java, Constants.GSHttpBase, false)

    suspend fun getMineCountInfo(): HttpResult<MineCountInfo> = execute {
        service.getMineCountInfo(Variables.gsStudentInfo?.code ?: "")
    }

    suspend fun getAdvertise() : HttpResult<HomeRecommendInfo> {
        // Logs the base URL at error level before every advertisement request.
        LogUtils.e("Constants.GSHttpBase = ${Constants.GSHttpBase}")
        return execute { service.getAdvertise(Variables.gsStudentInfo?.code ?: "") }
    }

    suspend fun getDiamond(): HttpResult<String> = execute {
        // The diamond request sends a body rather than the student code: the fixed GS_ID plus the
        // user and student ids.
        val param = hashMapOf<String, Any>()
        param["gsId"] = Constants.GS_ID
        param["userId"] = Variables.gsStudentInfo?.userId ?: ""
        param["axgStudentId"] = Variables.gsStudentInfo?.studentId ?: ""
        service.getDiamond(RequestUtils.createRequestBody(param))
    }

    suspend fun getVipStatus(): HttpResult<GSVIPInfo> = execute {
        service.getVipStatus(Variables.gsStudentInfo?.code ?: "")
    }

}
