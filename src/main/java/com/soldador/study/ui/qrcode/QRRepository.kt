/*
 * Turns the scan parameters into a JSON request body and posts it through StudyApiService inside
 * execute. The server's QRParEntity comes back wrapped in an HttpResult.
 */
package com.soldador.study.ui.qrcode

import com.alibaba.fastjson.JSON
import com.soldador.base.entity.QRParEntity
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.study.domain.StudyApiService
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends a scanned code to the study server, which says what it points at.
 */
class QRRepository : BaseRepository(), QRContract.Model {

    private val service = GN.getService(StudyApiService::class.java, Variables.domain, false)

    override suspend fun requestSweepCode(map: HashMap<String, Any?>): HttpResult<BaseResponse<QRParEntity>>? {
        // fastjson serialises the map, and by default it leaves out keys whose value is null. The
        // body is sent as UTF-8 JSON.
        val body = JSON.toJSONString(map).toRequestBody("application/json; charset=utf-8".toMediaType())
        return execute { service.sendSeepCode(body) }
    }
}
