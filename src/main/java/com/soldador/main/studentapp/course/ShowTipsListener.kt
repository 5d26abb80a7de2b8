/*
 * Handles the buttons of a dialog: both buttons close it, and the right button then opens the
 * order list route, but only when jumpOrder is true.
 */
package com.soldador.main.studentapp.course

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.ui.dialog.CustomDialogZX

class ShowTipsListener(val dialog: CustomDialogZX, val jumpOrder: Boolean): CustomDialogZX.OnBtnClickListener{
    override fun onRightClick() {
        dialog.dialogDismiss()
        if(jumpOrder){
            val curOrderList = ARouter.getInstance().build("/main/orderList")
            // Passes 1 as the order item count extra to the order list page.
            curOrderList.withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1)
            curOrderList.navigation()
        }
    }

    override fun onLeftClick() {
        dialog.dialogDismiss()
    }
}
