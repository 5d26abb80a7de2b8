/*
 * Handles the buttons of a tips dialog. Both buttons dismiss it, and the right button also routes
 * to the order list when jumpOrder is set.
 */
package com.soldador.main.studentapp.shopping

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.ui.dialog.CustomDialogZX

class TipsClickListener(
    private val dialog: CustomDialogZX,
    private val jumpOrder: Boolean
) : CustomDialogZX.OnBtnClickListener {

    override fun onRightClick() {
        dialog.dialogDismiss()
        // The dialog is dismissed before navigating, so it does not stay open behind the order
        // list.
        if (jumpOrder) {
            ARouter.getInstance().build("/main/orderList")
                .withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1)
                .navigation()
        }
    }

    override fun onLeftClick() {
        dialog.dialogDismiss()
    }

}
