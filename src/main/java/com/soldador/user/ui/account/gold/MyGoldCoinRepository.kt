/*
 * Supplies the model's network call. It creates a UserApiService through GN against
 * Constants.GSHttpBase once per repository, and wraps each gold-info request in
 * BaseRepository.execute, which returns the HttpResult the presenter switches on.
 */
package com.soldador.user.ui.account.gold

import com.soldador.base.entity.GoldCoinPar
import com.soldador.base.global.Constants
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.user.ui.domain.UserApiService

class MyGoldCoinRepository : BaseRepository(), MyGoldCoinContract.Model {

    private val studentService: UserApiService =
        GN.getService(UserApiService::class.java, Constants.GSHttpBase, false);

    override suspend fun requestGoldList(map: Map<String, Any>): HttpResult<BaseResponse<GoldCoinPar>> {
        // The presenter's map is sent unchanged as the request parameters.
        return execute { studentService.getStudentGoldInfo(map) }
    }

}
