/*
 * Holds the generic type BaseResponse<HomeRecommendInfo> at runtime so that Gson can parse the
 * home recommendation response.
 */
package com.soldador.main.studentapp.main

import com.soldador.base.entity.HomeRecommendInfo
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class HomeRecommendTypeToken : TypeToken<BaseResponse<HomeRecommendInfo>>()
