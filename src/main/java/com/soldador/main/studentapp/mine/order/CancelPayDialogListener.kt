/*
 * Both buttons close the dialog and call the activity's cancelPay with true, so whichever button
 * is pressed ends in the same call.
 */
package com.soldador.main.studentapp.mine.order

import com.soldador.base.ui.dialog.CustomDialogZX

/**
 * 点击任一按钮都关闭并取消支付的dialog
 */
class CancelPayDialogListener(
    private val dialog: CustomDialogZX,
    private val activity: NewNormalOrderDetailActivity
) : CustomDialogZX.OnBtnClickListener {
    override fun onRightClick() {
        dialog.dialogDismiss()
        activity.cancelPay(true)
    }

    override fun onLeftClick() {
        dialog.dialogDismiss()
        activity.cancelPay(true)
    }
}
