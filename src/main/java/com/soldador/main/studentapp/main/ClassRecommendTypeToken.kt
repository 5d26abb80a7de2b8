/*
 * Holds the generic type BaseResponse<List<GSCourse>> at runtime so that Gson can parse the
 * course-list response.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourse
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class ClassRecommendTypeToken :
    TypeToken<BaseResponse<List<GSCourse>>>()
