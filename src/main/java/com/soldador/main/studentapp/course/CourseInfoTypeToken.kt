/*
 * Captures BaseResponse of GSCourse as a runtime type, which Gson needs to parse the course
 * response.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSCourse
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class CourseInfoTypeToken : TypeToken<BaseResponse<GSCourse>>() {
}
