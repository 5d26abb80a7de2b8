package com.soldador.main.studentapp.mine.retired

import com.soldador.base.entity.GSRetireCalcFee
import com.soldador.base.entity.GSRetireClass
import com.soldador.base.global.Constants
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.RequestUtils
import com.soldador.main.domain.ApiService

/**
 * The refund checks live under the gateway's "reg/" service, so the service is made on the
 * gateway address (Constants.GSHttpBase) as it stands when the repository is created.
 */
class RetiredServiceRepository : BaseRepository(), RetiredServiceContract.Model {

    private val service = GN.getService(ApiService::class.java, Constants.GSHttpBase, false)

    override suspend fun getRetiredLinkCourse(param: MutableMap<String, Any>): HttpResult<List<GSRetireClass>> = execute {
        service.getRetiredLinkCourse(RequestUtils.createRequestBody(param))
    }

    override suspend fun calcFree(param: MutableMap<String, Any>): HttpResult<GSRetireCalcFee> = execute {
        service.calcFree(RequestUtils.createRequestBody(param))
    }
}
