/*
 * Handles the buttons of the joint-enrolment prompt. The left button closes the dialog and passes
 * the current items and temp on to the activity's checkTime. The right button only closes it, so
 * the selection stays as it was.
 */
package com.soldador.main.studentapp.shopping

import com.soldador.base.entity.GSShoppingDivClassItem
import com.soldador.base.entity.GSShoppingDivClassUP
import com.soldador.base.ui.dialog.CustomDialogImg

/**
 * 联报提示：“暂不联报”按当前所选继续结算（先查时间冲突），“联报享优惠”留在选课单继续选课
 */
class PriceNetClickListener(
    private val dialog: CustomDialogImg,
    private val activity: CourseSheet1Activity,
    private val datas: List<GSShoppingDivClassItem>,
    private val temp: ArrayList<GSShoppingDivClassUP>
) : CustomDialogImg.OnBtnClickListener {

    override fun onLeftClick() {
        dialog.dialogDismiss()
        activity.checkTime(datas, temp)
    }

    override fun onRightClick() {
        dialog.dialogDismiss()
    }
}
