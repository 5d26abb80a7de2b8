/*
 * Loads a GSCourse with a GET to the given URL and parameters, then lets the activity's execute
 * pass the result to the success or error callback.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSCourse
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil

class InitDatasRequest(private val url: String,
                       private val param: HashMap<String, String>,
                       private val activity: BaseActivity,
                       private val success: (Any?) -> Unit,
                       private val error: (Any?) -> Unit) {

    suspend fun request() {
        // The token type makes the parser expect a BaseResponse wrapping GSCourse.
        val type = CourseInfoTypeToken().getType()
        val result = GSOkHttpUtil.get<GSCourse>(url, param, type)
        activity.execute(result, success, error)
    }
}
