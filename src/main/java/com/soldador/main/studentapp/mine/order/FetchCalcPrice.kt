/*
 * Suspending extension that requests the order's price data. On success it hides the loading
 * dialog and renders the page. On error it shows the error tips instead.
 */
package com.soldador.main.studentapp.mine.order

import com.soldador.base.entity.GSCalcPrice
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * 网络请求获取订单信息
 * @receiver NewNormalOrderDetailActivity
 * @param url String
 * @param params HashMap<String, String>
 */
suspend fun NewNormalOrderDetailActivity.fetchCalcPrice(
    url: String,
    params: HashMap<String, String>
) {
    // The Gson TypeToken keeps the generic BaseResponse<GSCalcPrice> type, so the response can be
    // parsed into it.
    val response: Type =
        object : TypeToken<BaseResponse<GSCalcPrice>>() {}.type
    when (val result = GSOkHttpUtil.get<GSCalcPrice>(url, params, response)) {
        is HttpResult.Success -> {
            //关闭加载
            dismissProgressDialog()
            //渲染页面
            fillView(result.data as GSCalcPrice)
        }
        is HttpResult.Error -> showErrorTips(result.errorEntity)
    }
}
