/*
 * Gson TypeToken for a BaseResponse whose data stays untyped as Any.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class ChangeBuyTypeTypeToken : TypeToken<BaseResponse<Any>>()
