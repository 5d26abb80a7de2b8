/*
 * Posts a buy-type change to the given url, then passes the result and both callbacks to the
 * activity's execute.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil

suspend fun BaseActivity.requestChangeBuyTypePost(
    url: String,
    param: HashMap<String, Any>,
    success:(Any)->Unit,
    error:(Any)->Unit
) {
    val ret = GSOkHttpUtil.post<Any>(url, param, ChangeBuyTypeTypeToken().type)
    execute(ret, success, error)
}
