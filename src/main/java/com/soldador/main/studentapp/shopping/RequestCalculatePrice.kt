/*
 * Posts the order parameters to the calc-price endpoint and sends the outcome back into
 * CourseOrder2Activity.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.HttpResult

internal suspend fun CourseOrder2Activity.requestCalculatePrice(
    param: Map<String, Any?>
) {
    val result =
        GSOkHttpUtil.post<GSCalcPrice>("api/v5/weborder/calcprice", param, CalcPriceResponseType().type)
    // Only success dismisses the progress dialog here; the error branch just calls showErrorTips.
    // Any other result type does nothing.
    if (result is HttpResult.Success) {
        dismissProgressDialog()
        dealCalculateData(result.data as GSCalcPrice)
    } else if (result is HttpResult.Error) {
        showErrorTips(result.errorEntity)
    }
}
