/*
 * Gson TypeToken that lets the calc-price request deserialize into BaseResponse<GSCalcPrice>.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class CalcPriceResponseType : TypeToken<BaseResponse<GSCalcPrice>>() {

}
