/*
 * Suspending GET for the course-type list. ClassListTypeToken supplies the wrapped response type,
 * and the result goes with both callbacks to the fragment's execute.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourseTypeListPar
import com.soldador.base.mvc.BaseFragment
import com.soldador.base.net.GSOkHttpUtil

suspend fun requestClassList(url: String, param: HashMap<String, Any>, fragment: BaseFragment, success: (GSCourseTypeListPar) -> Unit, error: (Any?) -> Unit) {
    val type = ClassListTypeToken().type
    val result = GSOkHttpUtil.get<GSCourseTypeListPar>(url, param, type)
    fragment.execute(result, success, error)
}
