/*
 * Gson TypeToken for BaseResponse<GSCalcPrice>, keeping the generic type available for parsing at
 * runtime.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class CalcPriceTypeToken : TypeToken<BaseResponse<GSCalcPrice>>()
