/*
 * Fetches account info with a GET request and passes the result to execute along with the caller's
 * success and error callbacks.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.MyAccountInfo
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil

suspend fun BaseActivity.requestCoinInfo(
    url: String,
    param: HashMap<String, Any?>, success: (MyAccountInfo) -> Unit, error: (Any?) -> Unit
) {
    val result = GSOkHttpUtil.get<MyAccountInfo>(url, param, CoinInfoResponseType().type)
    execute(result, success, error)
}
