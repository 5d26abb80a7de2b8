/*
 * Captures the generic type BaseResponse of GSTransOrderDetail at runtime, so Gson can parse the
 * order detail response.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSTransOrderDetail
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class ConfirmTransTypeToken : TypeToken<BaseResponse<GSTransOrderDetail>>() {
}
