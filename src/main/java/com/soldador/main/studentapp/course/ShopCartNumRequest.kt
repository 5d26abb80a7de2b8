/*
 * Fetches the shopping cart item count and, when the request succeeds with data, passes it to the
 * activity together with the showAnim flag.
 */
package com.soldador.main.studentapp.course

import com.soldador.base.entity.GSShopping
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.net.model.HttpResult

class ShopCartNumRequest(val params : HashMap<String, String>, val activity : CourseDetailActivity, val showAnim: Boolean) {

    suspend operator fun invoke() {
        val type = ShoppingCartTypeToken().getType()
        val result = GSOkHttpUtil.get<GSShopping>("api/V3/WebOrder/ShoppingCartItemsCount", params, type)
        // Errors and a success with null data are ignored, so the activity is not updated in those
        // cases.
        when(result) {
            is HttpResult.Success -> {
                result.data?.let {
                    activity.dealShoppingCarData(it, showAnim)
                }
            }
            else -> {}
        }
    }
}
