package com.soldador.main.studentapp.shopping

import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.ui.dialog.CustomDialogZX

/**
 * jumpOrder decides whether confirming also opens the order list. Either button always closes the
 * dialog.
 */
class TipsClickListener(private val dialog: CustomDialogZX, private val jumpOrder: Boolean): CustomDialogZX.OnBtnClickListener{
    override fun onRightClick() {
        dialog.dialogDismiss()
        if (jumpOrder){
            ARouter.getInstance().build("/main/orderList")
                .withInt(Constants.EXTR_ORDER_ITEM_COUNT, 1).navigation()
        }
    }

    override fun onLeftClick() {
        dialog.dialogDismiss()
    }

}
