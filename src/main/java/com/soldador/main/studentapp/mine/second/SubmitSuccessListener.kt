package com.soldador.main.studentapp.mine.second

import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.utils.ActivityCollector

/**
 * The "submitted" dialog's button: closes the dialog and the page that submitted.
 */
class SubmitSuccessListener(private val dialog: CustomDialogZX) : CustomDialogZX.OnBtnClickListener {

    override fun onLeftClick() {
        close()
    }

    override fun onRightClick() {
        close()
    }

    private fun close() {
        dialog.dialogDismiss()
        ActivityCollector.getAppManager().finishActivity()
    }
}
