/*
 * Requests the recommended course list from the given URL with the given query parameters.
 * ClassRecommendTypeToken tells the HTTP helper how to parse the response, and the fragment's
 * execute then passes the result to the success or error callback.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourse
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.HttpResult

suspend fun requestClassRecommend(
    url: String,
    param: HashMap<String, Any>,
    fragment: BaseFragment,
    success: (List<GSCourse>?) -> Unit,
    error: ((String) -> Unit)
) {
    val type = ClassRecommendTypeToken().type
    val result = GSOkHttpUtil.get<List<GSCourse>>(url, param, type)
    fragment.execute(result, success, error)
}
