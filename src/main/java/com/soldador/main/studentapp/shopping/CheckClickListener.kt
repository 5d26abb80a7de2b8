/*
 * Toggles an item's delete mark on a tap, leaving items that cannot be removed unchanged. The
 * local recount and the redraw run on every tap, including taps on items that cannot be removed.
 */
package com.soldador.main.studentapp.shopping

import android.view.View
import com.soldador.base.entity.GSShoppingDivClass

/**
 * 编辑状态下勾选/取消一门要删除的课程（不可删除的课程不变），然后重算数量
 */
class CheckClickListener(
    private val item: GSShoppingDivClass,
    private val activity: CourseSheet1Activity,
    private val adapter: CourseClassAdapter
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (item.isRemovable) {
            item.isChecked = !item.isChecked
        }
        activity.calculatePriceLocal()
        adapter.notifyDataSetChanged()
    }
}
