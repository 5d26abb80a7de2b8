/*
 * Captures BaseResponse of GSShopping as a runtime type, so Gson can parse the cart count
 * response.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSShopping
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class ShoppingCartTypeToken : TypeToken<BaseResponse<GSShopping>>() {
}
