/*
 * Implements the refund model on an ApiService created for Variables.serverUrl. Each call goes
 * through execute and yields an HttpResult.
 */
package com.soldador.main.studentapp.mine.applyrefund

import com.soldador.base.entity.CourseManagerInfo
import com.soldador.base.entity.StudentTypesItemData
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.RequestUtils
import com.soldador.main.domain.ApiService

class ApplyRefundRepository: BaseRepository(), ApplyRefundContract.Model {

    /**
     * The URL is read when each repository is constructed; the presenter creates one per presenter
     * instance.
     */
    private val service = GN.getService(ApiService::class.java, Variables.serverUrl, false)

    override suspend fun submitRefund(param: MutableMap<String, Any>): HttpResult<BaseResponse<CourseManagerInfo>> = execute {
        // The map, including the nested Items list, is turned into a request body by RequestUtils.
        service.submitRetired(RequestUtils.createRequestBody(param))
    }

    override suspend fun getStudentTypes(param: HashMap<String, Any>): HttpResult<BaseResponse<List<StudentTypesItemData>>> = execute {
        // Unlike submitRefund, the map is passed directly, with no request body built.
        service.getStudentTypes(param)
    }

}
