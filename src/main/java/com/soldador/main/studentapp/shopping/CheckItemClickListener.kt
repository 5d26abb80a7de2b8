/*
 * Handles a tap on one section of a course in the selection sheet. The section's enable flag gates
 * the tap, but the buy flag it toggles belongs to the whole course item. After a toggle the price
 * is recalculated locally and the list is redrawn.
 */
package com.soldador.main.studentapp.shopping

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import com.soldador.base.entity.GSShoppingDivClass
import com.soldador.base.entity.GSShoppingDivClassItem
import com.soldador.base.utils.ToastUtil

/**
 * 勾选/取消购买一门课程：不可购买的分段只提示原因；可购买时切换整门课程的购买状态并重算总价
 */
class CheckItemClickListener(
    private val classBean: GSShoppingDivClassItem,
    private val item: GSShoppingDivClass,
    private val checkBox: CheckBox,
    private val activity: CourseSheet1Activity,
    private val adapter: CourseClassAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!classBean.isEnable) {
            // Puts the box back to the stored buy state, undoing any toggle the tap made on it. A
            // disabled section without tips does nothing visible.
            checkBox.isChecked = item.isCheckedBuy
            if (!TextUtils.isEmpty(classBean.disabledTips)) {
                ToastUtil.show(activity, classBean.disabledTips)
            }
            return
        }
        item.isCheckedBuy = !item.isCheckedBuy
        checkBox.isChecked = item.isCheckedBuy
        activity.calculatePriceLocal()
        adapter.notifyDataSetChanged()
    }
}
