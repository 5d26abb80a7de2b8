package com.soldador.base.utils.qiyu

import com.alibaba.android.arouter.launcher.ARouter
import com.qiyukf.unicorn.api.customization.action.BaseAction
import com.soldador.base.global.RoutePath

/**
 * Button of the customer-service chat's action panel: opens the 买过的课 page, whose choice is sent
 * into the chat.
 */
class QYBuyLessons(iconResId: Int, titleResId: Int) : BaseAction(iconResId, titleResId) {
    override fun onClick() {
        ARouter.getInstance().build(RoutePath.qyBuyLesson).navigation()
    }
}
