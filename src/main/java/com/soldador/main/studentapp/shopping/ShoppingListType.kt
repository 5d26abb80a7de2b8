/*
 * Gson TypeToken for BaseResponse<GSShoppingDANew>, keeping the generic type available for parsing
 * at runtime.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSShoppingDANew
import com.soldador.base.net.model.BaseResponse
import com.google.gson.reflect.TypeToken

class ShoppingListType : TypeToken<BaseResponse<GSShoppingDANew>>()
