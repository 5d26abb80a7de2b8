/*
 * Handles the two buttons of a tips dialog; only the right button acts, passing the held list to
 * the activity for pricing.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSShoppingDivClassUP
import com.soldador.base.ui.dialog.CustomDialogZX

class BuyTeachingMaterialTipsClickListener (
    private val dialog: CustomDialogZX,
    private val activity: CourseSheet1Activity,
    private val temp: ArrayList<GSShoppingDivClassUP>
): CustomDialogZX.OnBtnClickListener{
    override fun onRightClick() {
        dialog.dialogDismiss()
        activity.requestCalPrice(temp)
    }

    /**
     * Empty body: the left button triggers no action from this listener.
     */
    override fun onLeftClick() {
    }
}
