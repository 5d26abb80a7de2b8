/*
 * Suspending GET for filter data. FilterDataTypeToken gives Gson the wrapped response type, and
 * the result goes with both callbacks to the fragment's execute.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourseFilter
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil

suspend fun requestFilterData(url: String, param: HashMap<String, Any>, fragment: BaseFragment, success: (GSCourseFilter) -> Unit, error: (Any?) -> Unit) {
    val type = FilterDataTypeToken().type
    val result = GSOkHttpUtil.get<GSCourseFilter>(url, param, type)
    fragment.execute(result, success, error)
}
