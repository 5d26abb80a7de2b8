/*
 * Subclassing TypeToken keeps the generic BaseResponse<GSCourseTypeListPar> type available to Gson
 * at runtime, despite erasure.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.GSCourseTypeListPar
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class ClassListTypeToken : TypeToken<BaseResponse<GSCourseTypeListPar>>()
