/*
 * Fills each row of a system coupon list with the policy name and the amount shown as a deduction.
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
class SysCouponAdapterA(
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
        // The amount goes through AmountUtils.convert and gets the prefix -¥, so a converted value
        // of 5.00 shows as -¥5.00.
        helper.setText(R.id.tv_price, "-¥${AmountUtils.convert(item.amount)}")
    }
}
