/*
 * Fills each system coupon row with its policy name and its amount, shown as a deduction.
 */
package com.soldador.main.studentapp.mine.order

import android.content.Context
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSCalcPriceSysCouponsItems
import com.soldador.base.utils.AmountUtils
import com.soldador.main.R

/**
 * 系统优惠列表adapter
 */
class SysCouponAdapterB(
    context: Context,
    layoutId: Int,
    list: List<GSCalcPriceSysCouponsItems>
) : CommonAdapter<GSCalcPriceSysCouponsItems>(context, layoutId, list) {
    override fun onUpdate(
        helper: BaseAdapterHelper,
        item: GSCalcPriceSysCouponsItems,
        position: Int
    ) {
        helper.setText(R.id.tv_name, item.couponPolicyName)
        // The converted amount is prefixed with -¥, so a converted value of 12.50 displays as
        // -¥12.50.
        helper.setText(R.id.tv_price, "-¥${AmountUtils.convert(item.amount)}")
    }
}
