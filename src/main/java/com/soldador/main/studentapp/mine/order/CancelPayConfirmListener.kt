/*
 * Confirm dialog for cancelling payment: the right button closes it and calls cancelPay with
 * false, while the left button only closes it.
 */
package com.soldador.main.studentapp.mine.order

import com.soldador.base.ui.dialog.CustomDialogZX

/**
 * 取消支付的 确认框
 */
class CancelPayConfirmListener(
    private val dialog: CustomDialogZX,
    private val activity: NewNormalOrderDetailActivity
) : CustomDialogZX.OnBtnClickListener {
    override fun onRightClick() {
        dialog.dialogDismiss()
        activity.cancelPay(false)
    }

    override fun onLeftClick() = dialog.dialogDismiss()
}
