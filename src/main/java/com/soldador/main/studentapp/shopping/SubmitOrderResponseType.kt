/*
 * Gson TypeToken that lets the order-submit response deserialize into
 * BaseResponse<GSShoppingOrder>.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSShoppingOrder
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class SubmitOrderResponseType : TypeToken<BaseResponse<GSShoppingOrder>>() {

}
