package com.soldador.main.studentapp.mine.order

import com.soldador.base.entity.GSCalcPriceItems
import com.soldador.base.ui.widget.ZKMenuView

/**
 * 课程菜单按钮操作
 */
class MenuButtonListener(
    private val activity: NewNormalOrderDetailActivity,
    private val priceItem: GSCalcPriceItems
) : ZKMenuView.OnClickMenuButtonListener {
    // 赠课按钮点击
    override fun onClick() = activity.zkDialog(priceItem.complimentaryCourses)

    // 去上课
    override fun gotoClass() = activity.gotoClassBtn(priceItem)
}
