/*
 * Captures BaseResponse of GSZhenduanPra as a runtime type, so Gson can parse the paper list
 * response.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSZhenduanPra
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class TestDataTypeToken : TypeToken<BaseResponse<GSZhenduanPra>>() {
}
