/*
 * Tips dialog handler: either button closes the dialog, and only the right one then tells the
 * activity to delete subjects.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.ui.dialog.CustomDialogZX

class DelClassTipsClickListener(private val dialog: CustomDialogZX, private val activity: CourseSheet1Activity):
    CustomDialogZX.OnBtnClickListener{
    override fun onRightClick() {
        dialog.dialogDismiss()
        activity.deleteSubjects()
    }

    override fun onLeftClick() {
        dialog.dialogDismiss()
    }
}
