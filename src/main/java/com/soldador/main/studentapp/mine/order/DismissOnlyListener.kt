/*
 * Gives both dialog buttons the same action, closing the dialog, with nothing else run.
 */
package com.soldador.main.studentapp.mine.order

import com.soldador.base.ui.dialog.CustomDialogZX

/**
 * 自定义点击事件，点击左右按钮都只关闭dialog
 * @property dialog CustomDialogZX
 */
class DismissOnlyListener(private val dialog: CustomDialogZX) : CustomDialogZX.OnBtnClickListener {
    override fun onRightClick() = dialog.dialogDismiss()
    override fun onLeftClick() = dialog.dialogDismiss()
}
