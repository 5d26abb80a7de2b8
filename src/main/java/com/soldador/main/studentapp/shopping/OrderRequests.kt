/*
 * Suspend helpers for the order flow. Two of them only hand their params to the activity's own
 * request methods. The balance and submit helpers make the HTTP calls themselves and route the
 * typed result back to the page.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSShoppingOrder
import com.soldador.base.entity.MyAccountInfo
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.HttpResult
import com.soldador.main.domain.ParentApi

/**
 * 账户余额和金币：结果交给 success，失败时页面按无余额显示
 */
suspend fun AccountBalanceRequest(
    url: String,
    params: Map<String, String?>,
    activity: BaseActivity,
    success: (MyAccountInfo) -> Unit
) {
    val result = GSOkHttpUtil.get<MyAccountInfo>(url, params, CoinInfoResponseType().type)
    // The empty third lambda leaves execute nothing to do on failure; success receives the parsed
    // account info.
    activity.execute(result, success) {}
}

/**
 * 确认订单页重新计算价格（选择优惠券、余额后）
 */
suspend fun CalculatePriceNetRequest(params: Map<String, Any?>, activity: CourseOrder2Activity) {
    activity.requestCalculatePrice(params)
}

/**
 * 提交订单：成功后进入签合同/支付流程，失败按错误码提示
 */
suspend fun SubmitOrderRequest(params: Map<String, Any?>, activity: CourseOrder2Activity) {
    when (val result = GSOkHttpUtil.post<GSShoppingOrder>(ParentApi.PlaceOrder, params, SubmitOrderResponseType().type)) {
        is HttpResult.Success -> {
            activity.dismissProgressDialog()
            // A Success with null data only closes the progress dialog, without going on to the
            // contract step.
            result.data?.let { activity.dealContract(it) }
        }
        is HttpResult.Error -> activity.showErrorTips(result.errorEntity)
    }
}

/**
 * 选课单结算：计算所选课程的价格，成功后进入确认订单页
 */
suspend fun calPriceRequest(params: Map<String, Any?>, activity: CourseSheet1Activity) {
    // The copy keeps any null values; the unchecked cast changes only the static type, not what
    // the map holds.
    @Suppress("UNCHECKED_CAST")
    activity.requestCalPrice(HashMap(params) as HashMap<String, Any>)
}
