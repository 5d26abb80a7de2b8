/*
 * Adapts the activity into a one-argument callback, forwarding each shopping data result to its
 * handler.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSShoppingDANew

class ShoppingListCallback(private val receiver: CourseSheet1Activity): Function1<GSShoppingDANew, Unit> {
    override fun invoke(shoppingData: GSShoppingDANew) {
        receiver.dealrequestShoppingListData(shoppingData)
    }
}
