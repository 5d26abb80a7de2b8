/*
 * Posts price-calculation parameters to the calcprice endpoint. On success it closes the progress
 * dialog and hands the GSCalcPrice to dealCalculateData; on error it shows the error tips.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.HttpResult

suspend fun CourseSheet1Activity.requestCalPrice(params: HashMap<String, Any>) {
    when (val ret = GSOkHttpUtil.post<GSCalcPrice>("api/v5/weborder/calcprice", params, CalcPriceTypeToken().type)) {
        is HttpResult.Success -> {
            dismissProgressDialog()

            val data = ret.data as GSCalcPrice
            dealCalculateData(data)
        }
        is HttpResult.Error -> {
            showErrorTips(ret.errorEntity)
        }
    }

}
