/*
 * Runs a shopping-list GET through the activity, parsing the reply as ShoppingListType's type.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil

suspend fun shoppingListRequestGet(
    url: String,
    param: HashMap<String, Any>?,
    activity: BaseActivity,
    success: ((Any?) -> Unit)?,
    error: ((Any?) -> Unit)?
) {
    // A null param sends an empty map and a null success becomes a no-op.
    activity.execute(GSOkHttpUtil.get(url, param.orEmpty(), ShoppingListType().type), success ?: {}, error)
}
