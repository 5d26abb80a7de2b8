/*
 * Fetches a GSTransOrderDetail with a GET to the given URL and parameters, then hands the result
 * to the activity's execute, which passes it on to the success or error callback.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSTransOrderDetail
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil

class ConfirmTransRequest(private val url: String,
                          private val param: HashMap<String, String>,
                          private val activity: BaseActivity,
                          private val success: (Any?) -> Unit,
                          private val error: (Any?) -> Unit) {

    suspend fun request() {
        val type = ConfirmTransTypeToken().getType()
        // The token's type tells the parser to read the body as a BaseResponse wrapping
        // GSTransOrderDetail.
        val result = GSOkHttpUtil.get<GSTransOrderDetail>(url, param, type)
        activity.execute(result, success, error)
    }
}
