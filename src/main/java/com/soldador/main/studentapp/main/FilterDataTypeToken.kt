/*
 * Subclassing TypeToken keeps BaseResponse<GSCourseFilter>'s generic argument available to Gson at
 * runtime.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourseFilter
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class FilterDataTypeToken : TypeToken<BaseResponse<GSCourseFilter>>()
